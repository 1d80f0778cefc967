/*
 * Text field that shows a delete icon as its right compound drawable when it has text. The icon
 * visibility is recomputed after init, on every text change and on every focus change. The touch
 * handler treats "right drawable is set" as "icon visible", and clears the text when a release
 * lands inside the icon's horizontal span.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadarex.driver.R;

/**
 * 带删除按钮的输入框：有内容时右侧显示删除图标，点击图标清空内容并回调 {@link EditTextWithDelListener#clear()}
 */
public class EditTextWithDel extends AppCompatEditText implements View.OnTouchListener {

    /**
     * Bounds are set in init because setCompoundDrawables draws with the drawable's own bounds.
     */
    private Drawable delDrawable;
    private EditTextWithDelListener delListener;
    private View.OnTouchListener myOnTouch;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public interface EditTextWithDelListener {
        void clear();
    }

    private void init() {
        delDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_edit_delete);
        delDrawable.setBounds(0, 0, delDrawable.getIntrinsicWidth(), delDrawable.getIntrinsicHeight());
        // The view is its own touch listener, and a View holds only one, so a caller's
        // setOnTouchListener would replace this handling; extra handling goes through setMyOnTouch
        // instead.
        setOnTouchListener(this);
        setDelIconVisible();
    }

    public void setDelListener(EditTextWithDelListener delListener) {
        this.delListener = delListener;
    }

    /**
     * 额外的触摸监听，先于删除图标的处理执行
     */
    public void setMyOnTouch(View.OnTouchListener onTouch) {
        this.myOnTouch = onTouch;
    }

    /**
     * 有内容，且获得焦点（不可获得焦点的输入框只作点击用）时显示删除图标
     */
    private void setDelIconVisible() {
        // onTextChanged can run during the superclass constructor, before init has loaded the
        // icon.
        if (delDrawable == null) {
            return;
        }
        // Empty text always hides the icon. With text, a field that is focusable in touch mode
        // shows the icon only while focused, and any other field shows it whenever it has text.
        boolean visible = length() > 0 && (isFocused() || !isFocusableInTouchMode());
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? delDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setDelIconVisible();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDelIconVisible();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (myOnTouch != null) {
            // Its return value is ignored; the delete-icon check below still runs and decides the
            // result.
            myOnTouch.onTouch(view, event);
        }
        // With the icon hidden there is nothing to hit, so the event goes on to normal EditText
        // handling.
        if (getCompoundDrawables()[2] == null) {
            return false;
        }
        // The icon lies between the right padding and the total right padding. Example: width 600,
        // paddingRight 20, total right padding 80 gives a hit when 520 < x < 580.
        boolean onDelIcon = event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight();
        if (!onDelIcon) {
            return false;
        }
        // Down and move events on the icon are consumed so the field ignores them, but only the
        // release clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setText("");
            if (delListener != null) {
                delListener.clear();
            }
        }
        return true;
    }
}
