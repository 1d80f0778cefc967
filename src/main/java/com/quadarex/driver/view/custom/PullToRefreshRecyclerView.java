/*
 * Adapts the pull-to-refresh base to a vertical RecyclerView by creating the list and telling the
 * base when it sits at its first or last item, which is when a pull may start.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty list counts as at the top, so pulling down is allowed.
        if (getRefreshableView().getChildCount() <= 0) {
            return true;
        }
        // At the top when the first attached child is adapter item 0 and its top edge sits exactly
        // at the top padding, so a partly scrolled first row blocks the pull.
        if (getRefreshableView().getChildPosition(getRefreshableView().getChildAt(0)) == 0
                && getRefreshableView().getChildAt(0).getTop() == getRefreshableView().getPaddingTop()) {
            return true;
        }

        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // An empty list counts as being at the end, so pulling up is allowed.
        if (getRefreshableView().getChildCount() <= 0) {
            return true;
        }
        // At the end when the last attached child is the adapter's last item and its bottom edge
        // is no lower than the list's bottom.
        if (getRefreshableView().getChildPosition(getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1)) >= getRefreshableView().getAdapter()
                .getItemCount() - 1
                && getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1).getBottom() <= getRefreshableView().getBottom()) {
            return true;
        }
        return false;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from the base restore is caught and discarded, so restoring saved state
        // never throws here.
        try {
            super.onPtrRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

}
