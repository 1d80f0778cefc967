/*
 * RecyclerView decoration that draws a light grey dashed horizontal line under each attached
 * child. The line spans the parent's width inside its left and right padding and is drawn over the
 * items.
 */
package com.quadarex.driver.view.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义分割线
 */
public class DashlineItemDivider extends RecyclerView.ItemDecoration{

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // getChildCount counts only attached children, so lines are drawn for visible items,
        // including the last one.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line sits at the child's bottom plus its bottom margin, so it lies below the
            // margin and not across the item.
            int top = child.getBottom() + params.bottomMargin;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#E8E8E8"));
            Path path = new Path();
            path.moveTo(left, top);
            path.lineTo(right, top);
            // The dashes repeat as 4 px drawn and 6 px skipped, and the phase of 1 shifts where
            // the pattern starts.
            PathEffect effect = new DashPathEffect(new float[]{4, 6, 4, 6}, 1);
            paint.setPathEffect(effect);
            c.drawPath(path, paint);
        }
    }
}
