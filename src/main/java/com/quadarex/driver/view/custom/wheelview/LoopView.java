/*
 * Draws a vertical list of strings around a selected row, with two divider lines framing the
 * centre row, and lets a drag or a tap change that row. Its state is the selected index plus a
 * pixel offset: touches add to offset, normalize turns every half row of offset into one step of
 * selected, and settle animates offset back to 0 and then reports selected to the LoopListener.
 * stopAnimation runs before a new touch, a settle or setPosition, so a running settle is cancelled
 * and does not report. Setters that change sizes call requestLayout because onMeasure derives the
 * size from the text size, widthFactor and items.
 */
package com.quadarex.driver.view.custom.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * 滚轮选择控件：上下拖动或点击某行选择，停下后通过 {@link LoopListener} 回调选中的位置；
 * 默认首尾相接循环滚动，setNotLoop 后停在首尾
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_CENTER = 0xFF333333;
    private static final int COLOR_OUTER = 0xFFBBBBBB;
    private static final int COLOR_LINE = 0xFFE5E5E5;

    private ArrayList<String> items = new ArrayList<>();
    private LoopListener listener;
    /**
     * selected stays within 0..items.size() - 1 whenever items is not empty.
     */
    private int selected;
    /**
     * 拖动产生的偏移，正数表示内容向下移动
     */
    private float offset;
    private boolean loop = true;
    /**
     * 0 居中，1 靠右
     */
    private int gravityType;
    /**
     * Zero or less means the width is measured from the items instead.
     */
    private float widthFactor;
    private float textSizePx;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private float downY;
    private float lastY;
    private boolean isDragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintCenter.setColor(COLOR_CENTER);
        paintOuter.setColor(COLOR_OUTER);
        paintLine.setColor(COLOR_LINE);
        // Sets the 16 sp default for both paints and for the row height, which is derived from the
        // text size.
        setTextSize(16);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /**
     * 设置（或替换）数据，选中位置超出新数据时回到第一行
     */
    public void setArrayList(ArrayList<String> list) {
        // Measuring and drawing use the given list itself; a null list becomes an empty one.
        items = list == null ? new ArrayList<String>() : list;
        if (selected >= items.size()) {
            selected = 0;
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 设置选中的位置，不回调监听
     */
    public void setPosition(int position) {
        stopAnimation();
        // An out-of-range position, including any position on an empty list, falls back to row 0.
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        selected = position;
        offset = 0;
        invalidate();
    }

    /**
     * 回到第一行，不回调监听
     */
    public void moveToTop() {
        setPosition(0);
    }

    public void setTextSize(float size) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenter.setTextSize(textSizePx);
        // Rows away from the centre use 85% of the text size.
        paintOuter.setTextSize(textSizePx * 0.85f);
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        // No redraw is requested; the change shows at the next draw or touch.
        loop = false;
    }

    public void setGravityType(int gravityType) {
        this.gravityType = gravityType;
        invalidate();
    }

    /**
     * 控件宽度为 widthFactor × 4 个字的宽度；未设置时按最宽的一行
     */
    public void setWidthFactor(float widthFactor) {
        this.widthFactor = widthFactor;
        requestLayout();
    }

    private float itemHeight() {
        // Each row is twice the text size in pixels, for example 32 px for 16 px text.
        return textSizePx * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (widthFactor > 0) {
            // For example a factor of 1.5 with 16 px text gives 1.5 × 4 × 16 = 96 px before
            // padding.
            width = (int) (widthFactor * 4 * textSizePx);
        } else {
            float max = 0;
            for (String item : items) {
                max = Math.max(max, paintCenter.measureText(item == null ? "" : item));
            }
            // The widest item plus one text size of margin.
            width = (int) (max + textSizePx);
        }
        width += getPaddingLeft() + getPaddingRight();
        // Five rows tall: with 32 px rows that is 160 px plus padding.
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        int size = items.size();
        if (size == 0) {
            return;
        }
        // Three rows on each side, one more than the five visible rows need, so a row scrolling in
        // at an edge is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (loop) {
                // Wraps both ways; for example with 10 items, selected 0 and i = -2 this gives
                // ((-2 % 10) + 10) % 10 = 8.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            String text = items.get(index) == null ? "" : items.get(index);
            float y = centerY + i * itemHeight + offset;
            // A row whose centre lies within half a row of the view centre is drawn large and
            // dark; all others use the smaller outer paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            float textWidth = paint.measureText(text);
            // gravityType 1 puts the text's right edge half a text size inside the right padding;
            // any other value centres the text.
            float x = gravityType == 1
                    ? getWidth() - getPaddingRight() - textWidth - textSizePx / 2
                    : (getWidth() - textWidth) / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an empty list touches are not consumed.
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                // Any running settle is cancelled so that it neither reports nor fights the new
                // drag.
                downY = lastY = event.getY();
                isDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the touch slop marks a drag; shorter movement still moves the
                // rows, but the lift is then treated as a tap.
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    isDragging = true;
                }
                // The offset grows by the change since the last event, so the content follows the
                // finger.
                offset += event.getY() - lastY;
                lastY = event.getY();
                normalize();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    // 点击某一行：选中那一行
                    int row = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    // The offset is set so that the newly selected row starts where it was tapped,
                    // and settle then slides it into the centre.
                    offset = row * itemHeight();
                    selected += row;
                    if (loop) {
                        selected = ((selected % items.size()) + items.size()) % items.size();
                    } else if (selected < 0 || selected >= items.size()) {
                        selected = Math.max(0, Math.min(items.size() - 1, selected));
                        offset = 0;
                    }
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    /**
     * 偏移超过半行时换到相邻的行；不循环时停在首尾
     */
    private void normalize() {
        float itemHeight = itemHeight();
        int size = items.size();
        // Each half row of positive offset moves the selection one row up; for example offset 20
        // with 32 px rows becomes selected - 1 and offset -12.
        while (offset > itemHeight / 2) {
            if (!loop && selected == 0) {
                // Without looping, the first row cannot be pulled down more than half a row.
                offset = Math.min(offset, itemHeight / 2);
                break;
            }
            selected = loop ? (selected - 1 + size) % size : selected - 1;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2) {
            if (!loop && selected == size - 1) {
                offset = Math.max(offset, -itemHeight / 2);
                break;
            }
            selected = loop ? (selected + 1) % size : selected + 1;
            offset += itemHeight;
        }
    }

    /**
     * 回弹到选中的行，停下后回调监听
     */
    private void settle() {
        stopAnimation();
        // Animates offset to 0 over 150 ms, after a drag, a tap or an ACTION_CANCEL alike.
        animator = ValueAnimator.ofFloat(offset, 0);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel as well, so the offset is zeroed
                // either way, but only an uncancelled run reports.
                offset = 0;
                invalidate();
                // The bound check skips the report when selected lies outside the current list.
                if (!cancelled && listener != null && selected < items.size()) {
                    listener.onItemSelect(selected);
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Clearing the field makes a later stopAnimation do nothing until settle creates another
        // animator.
        animator = null;
    }
}
