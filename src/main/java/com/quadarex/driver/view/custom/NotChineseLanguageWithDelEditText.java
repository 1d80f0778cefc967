/*
 * An EditTextWithDel whose input connection refuses committed text made only of characters in the
 * range of commitText's pattern. It also passes touches to an extra listener set through
 * setMyOnTouch.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 不支持中文 的输入框
 */
public class NotChineseLanguageWithDelEditText extends EditTextWithDel {
    public NotChineseLanguageWithDelEditText(Context context) {
        super(context);
    }

    public NotChineseLanguageWithDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotChineseLanguageWithDelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Every connection the keyboard gets is wrapped, so composed text is checked when it is
        // committed; mutable is passed as false.
        return new NoChineseInputConnection(connection, false);
    }

    private View.OnTouchListener myOnTouch;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The extra listener runs first, but its return value is ignored; the parent's onTouch
        // decides the result.
        if (myOnTouch != null)
            myOnTouch.onTouch(view, motionEvent);
        return super.onTouch(view, motionEvent);
    }

    @Override
    public void setMyOnTouch(OnTouchListener onTouch) {
        this.myOnTouch = onTouch;
    }

    class NoChineseInputConnection extends InputConnectionWrapper implements InputConnection {

        /**
         * 包装输入连接，拦截提交的中文文本
         *
         * @param target  被包装的 {@link InputConnection}
         * @param mutable 被包装的连接是否可修改 {@link EditorInfo}
         */
        public NoChineseInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // The whole text must match, so text with any character outside the range, such as
            // letters mixed with ideographs, is committed as usual. Returning false drops the text
            // without inserting it.
            if (text.toString().matches("[\u4e00-\u9fa5]+")) {
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events and selection changes pass through unchanged; only commitText filters.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }
}
