/*
 * EditText whose input connection accepts committed text only when every character lies in the CJK
 * range U+4E00 to U+9FA5. Any other committed text is refused and never reaches the wrapped
 * connection. Key events and selection changes pass straight through unchanged, so they are not
 * checked by this filter.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 默认中文输入的editText
 */
public class ChineseLanguageEdittext extends EditText {

    public ChineseLanguageEdittext(Context context) {
        super(context);
    }

    public ChineseLanguageEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseLanguageEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the connection that EditText builds by default. mutable is false, so the wrapped
        // target is fixed for this wrapper.
        return new ChineseInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    class ChineseInputConnection extends InputConnectionWrapper implements InputConnection {
        public ChineseInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            String str = text.toString();
            // matches tests the whole string, and "+" needs at least one character. An empty
            // commit, or mixed text such as "中a", is refused as a whole.
            if (!str.matches("[\u4e00-\u9fa5]+")) {
                // Returning false tells the input method that the commit was not applied, and the
                // text stays unchanged.
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }
    }
}
