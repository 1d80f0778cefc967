/*
 * Base for dialogs that show one incoming order over a shared MapView, run a per-second countdown
 * and pass cancel and accept taps to a MapFragmentCallBack. Subclasses inflate their layout in
 * initView(inflater) and fill it in initData. processOrder stores the order and calls initData,
 * which sets the count and posts TASK_START_COUNT_DOWN_TIME. The Handler then lowers time each
 * second, updates the label and calls cancel at zero. A touch listener lets the driver swipe
 * between the map and the order panel.
 */
package com.quadarex.driver.view.business.car.order.hear.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseFragment;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.HearOrderEntity;
import com.quadarex.driver.view.business.car.order.hear.HearOrderView;

public abstract class BaseMapFragment extends BaseFragment implements View.OnClickListener {
    protected FrameLayout mapFrameLayout;
    private TextView tvCountDown;

    protected static final int TASK_COUNT_DOWN_TIME = 1;
    protected static final int TASK_START_COUNT_DOWN_TIME = 2;
    /**
     * Static and read from the config once, when the class loads; setTimeCounDown overwrites it
     * for every later instance.
     */
    public static int COUNT_DOWN_SECOND = CommonConfigEntity.getInstance().getReceiveTime();
    /**
     * Read once when the class loads; only setExceptionCountDownSecond uses it.
     */
    public static int EXCEPTION_COUNT_DOWN_SECOND = CommonConfigEntity.getInstance().getOrderNotTime();

    /**
     * Seconds left for this instance, taken from the static default when the instance is built.
     */
    private int time = COUNT_DOWN_SECOND;

    protected MapView mapView;
    protected HearOrderView mView;
    protected HearOrderEntity hearOrderEntity;

    public interface MapFragmentCallBack {
        void cancel();

        void receiveOrder(HearOrderEntity hearOrderEntity);
    }

    private MapFragmentCallBack callBack;

    public BaseMapFragment(MapView mapView, HearOrderView view) {
        this.mapView = mapView;
        this.mView = view;
    }

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Every subclass layout must contain flMap and tvCountDown, since both are looked up here
        // after the subclass inflates it.
        View view = initView(inflater);

        mapFrameLayout = (FrameLayout) view.findViewById(R.id.flMap);
        tvCountDown = (TextView) view.findViewById(R.id.tvCountDown);

        return view;
    }

    public void setExceptionCountDownSecond() {
        time = EXCEPTION_COUNT_DOWN_SECOND;
    }

    public void setCountDownSecond(int seconds) {
        time = seconds;
    }

    abstract protected View initView(LayoutInflater inflater);

    abstract protected void initData(int countDown);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either cancel control fires the same callback; with no callback set, taps do
            // nothing.
            case R.id.ivCancel:
            case R.id.ivCancel2:
                if (callBack != null)
                    callBack.cancel();
                break;
            case R.id.rlTakeOrder:
                if (callBack != null)
                    callBack.receiveOrder(hearOrderEntity);
                break;
        }
    }


    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TASK_COUNT_DOWN_TIME:
                    // Starting from time 3, the label shows 3, 2 and 1 at one-second steps, and
                    // the third tick reaches 0, calls cancel and queues nothing more.
                    time = time - 1;
                    if (time <= 0) {
                        if (callBack != null)
                            callBack.cancel();
                        return;
                    }

                    tvCountDown.setText(time + "秒");
                    mHandler.sendEmptyMessageDelayed(TASK_COUNT_DOWN_TIME, 1000);

                    break;

                case TASK_START_COUNT_DOWN_TIME:

                    // If the label has not been looked up yet, the countdown never starts.
                    if (tvCountDown != null) {

                        tvCountDown.setText(time + "秒");

                        mHandler.sendEmptyMessageDelayed(TASK_COUNT_DOWN_TIME, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mapFrameLayout == null)
            return;
        // Hiding detaches the shared map so it can be attached elsewhere and stops pending ticks;
        // showing again reattaches it, which requires the map to have no other parent, but does
        // not restart the countdown.
        if (hidden) {
            mapFrameLayout.removeView(mapView);
            mHandler.removeMessages(TASK_COUNT_DOWN_TIME);
        } else {
            mapFrameLayout.addView(mapView);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping every pending message stops ticks from updating views or calling cancel after
        // the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void setTimeCounDown(int countDown) {
        // Also sets the static default, so instances built later start from this countdown.
        BaseMapFragment.COUNT_DOWN_SECOND = countDown;
        time = countDown;
    }

    /**
     * initView must have run first, because subclasses fill their views in initData.
     */
    public void processOrder(HearOrderEntity entity, int countDown) {

        hearOrderEntity = entity;

        initData(countDown);

    }

    public void setCallback(MapFragmentCallBack callback) {
        this.callBack = callback;
    }

    /**
     * Tells a swipe by raw screen Y between press and release; a move of more than 100 pixels
     * switches between the map and the order panel.
     */
    protected class MyOrderDialogTouch implements View.OnTouchListener {

        private float tempY;
        /**
         * True while the order panel is showing, so the next accepted gesture is an upward swipe.
         */
        private boolean isOpenUp = true;

        private View view;

        public MyOrderDialogTouch(View view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下
                    tempY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A press at y 800 and release at y 650 gives 150 > 100 and shows the map; the
                    // second check then sees 650 - 800 = -150 and does not switch back.
                    if (isOpenUp() && tempY - event.getRawY() > 100) {
                        upTouch();
                    }

                    if (!isOpenUp() && event.getRawY() - tempY > 100) {
                        downTouch();
                    }
                    break;
            }
            // Consuming every event keeps this listener receiving the ACTION_UP that completes the
            // gesture.
            return true;
        }


        public boolean isOpenUp() {
            return isOpenUp;
        }

        public void setOpenUp(boolean isOpenUp) {
            this.isOpenUp = isOpenUp;
        }

        public void upTouch() {
            // INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
            view.findViewById(R.id.llMap).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llOrder).setVisibility(View.INVISIBLE);
            setOpenUp(false);
        }

        public void downTouch() {
            view.findViewById(R.id.llMap).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.llOrder).setVisibility(View.VISIBLE);
            setOpenUp(true);
        }
    }
}
