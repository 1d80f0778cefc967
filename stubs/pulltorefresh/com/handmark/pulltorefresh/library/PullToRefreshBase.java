// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase: a container of a
// refreshable view that calls its refresh listener on a pull at either end (or on setRefreshing) and shows a
// plain text header/footer while pulling and refreshing, until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This enum has no MANUAL_REFRESH_ONLY, which the library's Mode has.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** The one look there is: a line of text above or below the refreshable view. */
    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private TextView mHeader;
    private TextView mFooter;
    private boolean mLayoutReady;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mDownPos;
    private int mTouchSlop;
    private int mPullThreshold;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /**
     * The animation style is dropped here, while the library uses it to choose the header's
     * loading layout (rotating or flipping).
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    /**
     * The library reads this container's own attributes, such as ptrMode. This stub does not, and
     * attrs only reach the refreshable view.
     */
    private void init(Context context, AttributeSet attrs) {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        mHeader = createHint(context);
        mFooter = createHint(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // The view built from this container's attributes must not share its id, and shows or hides with it.
        if (mRefreshableView.getId() == getId()) {
            mRefreshableView.setId(View.NO_ID);
        }
        mRefreshableView.setVisibility(VISIBLE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLayoutReady = true;
    }

    private static TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(pad, pad, pad, pad);
        hint.setVisibility(GONE);
        return hint;
    }

    /** Children from a layout file go into the refreshable view (a ScrollView's content, for example). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When the refreshable view is not a ViewGroup, the child joins this container instead,
        // where the library throws UnsupportedOperationException.
        if (mLayoutReady && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * In the library, setting one kind of listener clears the other. Here both stay set, so an
     * OnRefreshListener always wins over an OnRefreshListener2 in startRefresh.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Shows the refreshing header and calls the listener, as a pull from the start would (from the end if only that is allowed). */
    public void setRefreshing() {
        startRefresh(mMode != Mode.PULL_FROM_END);
    }

    /**
     * The hints are hidden at once, even when no refresh is running, while the library scrolls its
     * header back and only resets from a refresh.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        TextView hint = fromStart ? mHeader : mFooter;
        hint.setText(fromStart ? "正在刷新..." : "正在加载...");
        hint.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private float position(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? ev.getY() : ev.getX();
    }

    /** Starts a drag once the pointer has moved past the touch slop towards a ready end the mode allows. */
    private boolean checkDragStart(float diff) {
        if (diff > mTouchSlop && mMode.fromStart() && isReadyForPullStart()) {
            mPullFromStart = true;
            mBeingDragged = true;
        } else if (diff < -mTouchSlop && mMode.fromEnd() && isReadyForPullEnd()) {
            mPullFromStart = false;
            mBeingDragged = true;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = position(ev);
                mBeingDragged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mBeingDragged || checkDragStart(position(ev) - mDownPos);
            default:
                return mBeingDragged;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float diff = position(ev) - mDownPos;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (an empty list, say).
                mDownPos = position(ev);
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged || checkDragStart(diff)) {
                    // The release point here is a fixed 64dp and the hint text is fixed Chinese,
                    // while the library's header follows the finger, its size sets the release
                    // point, and its text comes from string resources.
                    boolean far = Math.abs(diff) >= mPullThreshold;
                    TextView hint = mPullFromStart ? mHeader : mFooter;
                    hint.setText(mPullFromStart ? (far ? "松开刷新" : "下拉刷新") : (far ? "松开加载" : "上拉加载更多"));
                    hint.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    mHeader.setVisibility(GONE);
                    mFooter.setVisibility(GONE);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(diff) >= mPullThreshold) {
                        startRefresh(mPullFromStart);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("ptr_super", super.onSaveInstanceState());
        // Only the mode is saved, while the library also saves whether a refresh was running and
        // restores it.
        state.putString("ptr_mode", mMode.name());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mMode = Mode.valueOf(bundle.getString("ptr_mode", mMode.name()));
            super.onRestoreInstanceState(bundle.getParcelable("ptr_super"));
            onPtrRestoreInstanceState(bundle);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /** Called with the saved state when this view's state is restored, after the mode is back. */
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }

    /** For lists: at the start when empty or when the first item's top is in view. */
    static boolean isListAtStart(AbsListView list) {
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /** For lists: at the end when empty or when the last item's bottom is in view. */
    static boolean isListAtEnd(AbsListView list) {
        int childCount = list.getChildCount();
        return childCount == 0 || (list.getLastVisiblePosition() >= list.getCount() - 1
                && list.getChildAt(childCount - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
