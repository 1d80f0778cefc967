/*
 * Variant of SlideButton with a yellow style whose resetAfterSuccess returns false, so after a
 * completed slide the thumb stays at the right end and touches are refused until resetPage calls
 * resetThumb.
 */
package com.quadarex.driver.view.custom.slide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城际订单列表行中的滑动确认按钮：多一种黄色样式；滑到底后停在右端，列表复用行时用 resetPage 复位
 */
public class InterSlideButton extends SlideButton {

    public InterSlideButton(Context context) {
        super(context);
    }

    public InterSlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterSlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyleYellow() {
        setStyleColor(COLOR_YELLOW);
    }

    @Override
    protected boolean resetAfterSuccess() {
        return false;
    }

    /**
     * 滑块回到左侧
     */
    public void resetPage() {
        resetThumb();
    }
}
