/*
 * Thin subclass of the platform SlidingDrawer that adds no behaviour of its own.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 抽屉控件：即系统的 {@link android.widget.SlidingDrawer}（布局中用 android:handle / android:content 指定把手和内容），
 * 放在本包中供 {@link MySlidingDrawer} 继承
 */
@SuppressWarnings("deprecation")
public class SlidingDrawer extends android.widget.SlidingDrawer {

    /**
     * Only the attribute constructors exist, so the drawer can be inflated from layout XML but not
     * built from a Context alone.
     */
    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
