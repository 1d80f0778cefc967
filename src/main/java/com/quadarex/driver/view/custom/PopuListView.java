/*
 * A ListView that sizes its width to its widest row plus padding, whatever width its parent
 * offers, while height is measured as usual.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Listview可设置自身宽度的模式
 */

public class PopuListView extends ListView {

    public PopuListView(Context context) {
        super(context);
    }

    public PopuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopuListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY fixes the width regardless of the parent's spec.
        int widthAll = MeasureSpec.makeMeasureSpec(
                meathureWidthByChilds() + getPaddingLeft() + getPaddingRight(),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthAll, heightMeasureSpec);
    }

    public int meathureWidthByChilds() {
        int maxWidth = 0;
        View view = null;

        // An adapter must be set before the first measure; with no items the width is just the
        // padding. Every item is bound and measured on each pass.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            view = getAdapter().getView(i, view, this);
            // Zero specs mean UNSPECIFIED, so each row reports its natural width; the previous row
            // view is reused as convertView.
            view.measure(0, 0);
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }

        return maxWidth;
    }
}
