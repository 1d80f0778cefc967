/*
 * Extends SlidingDrawer so that chosen child views get their own taps and, when a handle id is
 * set, a press counts toward the drawer only on the handle. Both checks work in screen
 * coordinates: the touch point is shifted by this view's screen position and each child's hit
 * rectangle by its parent's.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MySlidingDrawer extends SlidingDrawer {

    /**
     * Ids of children whose area takes taps; null means none.
     */
    private int[] mTouchableIds = null;
    /**
     * 0 means presses anywhere are passed to the base class.
     */
    private int mHandleId = 0;
    private boolean isClickView;

    public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int[] getTouchableIds() {
        return mTouchableIds;
    }

    public void setTouchableIds(int[] mTouchableIds) {
        this.mTouchableIds = mTouchableIds;
    }

    public int getHandleId() {
        return mHandleId;
    }

    public void setHandleId(int mHandleId) {
        this.mHandleId = mHandleId;
    }

    /**
     * getHitRect gives the view's box in its parent's coordinates, so adding the parent's screen
     * position yields screen coordinates.
     */
    public Rect getRectOnScreen(View view) {
        Rect rect = new Rect();
        int location[] = new int[2];
        //getLocationOnScreen()獲取到全螢幕的座標
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            parent.getLocationOnScreen(location);
            view.getHitRect(rect);//獲取元件座標，此時的座標是view相對於viewGroup而言，即相對距離
            rect.offset(location[0], location[1]);//加上父控件在螢幕上的位置，得到view在螢幕上的座標
        } else {
            view.getLocationOnScreen(location);
            view.getHitRect(rect);
            rect.offset(location[0], location[1]);
        }
        return rect;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int pointX = (int) ev.getX();
        int pointY = (int) ev.getY();
        /*MotionEvent有兩個常用的獲取座標的方法，一個是getRaw系列，一個是getX系列
        getRaw系列以原螢幕的左上角為原點開始的座標
        getX系列才是以當前控制元件的左上角為原點的座標*/

        int[] location = new int[2];
        getLocationOnScreen(location);
        // getX and getY are relative to this view, so adding its screen location makes the point
        // comparable with getRectOnScreen.
        pointX = pointX + location[0];
        pointY = pointY + location[1];


        if (mTouchableIds != null) {
            for (int id : mTouchableIds) {
                View v = findViewById(id);
                if (getRectOnScreen(v).contains(pointX, pointY)) {//圖片點選區域 在螢幕上的座標
                    // Only a press inside a touchable view is forwarded to it; isClickView is
                    // cleared right after, so a later release is not forwarded. Every event inside
                    // such a view returns false and is not intercepted.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isClickView = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            return false;
                    }
                    if (isClickView == true) {
                        v.dispatchTouchEvent(ev);
                    }
                    isClickView = false;
                    return false;
                }
            }
        }

        // A press outside the handle is not intercepted, so the base class never sees it as the
        // start of a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mHandleId != 0
                && !getRectOnScreen(findViewById(mHandleId)).contains(pointX, pointY)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }
}
