/*
 * Money input field. A DigitsKeyListener limits keys to digits and the dot, an InputFilter trims
 * anything past two decimals, and onTextChanged fixes the whole text afterwards. A lone dot is
 * cleared, a second dot cuts the text back to the first dot, and the cursor is put at the end.
 * afterTextChanged passes the current text to the listener set through setListener.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * 用于金额的EditText
 */

public class AmountEditText extends AppCompatEditText implements TextWatcher{

    /**
     * Limits input to two decimals. dest is the text before the edit. diff = (digits after the dot
     * once the edit is applied) - 2. For "12.34", diff = 1 and one char is trimmed from source, so nothing is inserted.
     * For "12.3", diff = 0 and the input is kept. Edits before the dot are not limited.
     */
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source means a deletion. Returning null accepts the edit unchanged.
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            String src = dest.toString();
            int dot = src.indexOf('.');
            // Only inserts that land after an existing dot are limited. Text with no dot, or an
            // edit before the dot, passes untouched.
            if (dot >= 0 && dstart > dot) {
                // The terms are the current decimals, minus the replaced span, plus the inserted
                // span, minus the allowed 2. Pasting "678" into "5." at index 2 gives 0 - 0 + 3 -
                // 2 = 1, so only "67" is kept.
                int diff = (src.length() - dot - 1) - (dend - dstart) + (end - start) - 2;
                if (diff > 0) {
                    // Math.max stops the end index from falling below start when diff is larger
                    // than the inserted length. In that case an empty sequence is returned.
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }
            return null;
        }
    };

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public AmountEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        setFilters(new InputFilter[]{inputFilter});
        addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (TextUtils.isEmpty(s)) {
            return;
        }
        // A dot typed as the first character is wiped, so the amount never starts with a bare dot.
        if(s.length() == 1 && s.toString().equals(".")) {
            setText("");
            return;
        }

        // Text such as "1.2." keeps everything up to and including the first dot, giving "1.". The
        // setText call fires this watcher again, and that second pass stops because only one dot
        // is left.
        if (counter(s.toString(), '.') > 1) {
            setText(s.subSequence(0, s.toString().indexOf('.') + 1));
        }

        // The cursor is moved to the end after every change, including edits made in the middle of
        // the text.
        setSelection(getText().toString().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener stays null until setListener is called. After every text change it receives
        // the whole current text, not the changed part.
        if (listener != null) {
            listener.onTextChanged(getText().toString());
        }
    }

    /**
     * Counts how many times let appears in str. It returns 0 for an empty string.
     */
    public int counter(String str, char let) {
        int result = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == let) {
                result++;
            }
        }
        return result;
    }

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public OnTextChangeListener listener;
    public interface OnTextChangeListener {
        void onTextChanged(String amount);
    }
}
