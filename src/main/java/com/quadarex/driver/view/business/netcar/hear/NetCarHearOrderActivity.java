/*
 * Shows the screen the driver sees while listening for orders. onCreate inflates the layout, looks
 * up the views, sets a fixed title with no back button, turns off swipe-back and builds a
 * presenter. The frame animation set as the background of tvListenerAnim runs only while the
 * window has focus: onWindowFocusChanged starts and stops it, and onDestroy stops and releases it.
 * Both buttons report clicks to this activity.
 */
package com.quadarex.driver.view.business.netcar.hear;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

/**
 * 自营正在听单界面
 */
public class NetCarHearOrderActivity extends SecondaryActivity implements View.OnClickListener, NetCarHearOrderView {

    //其他
    private NetCarHearOrderPresenter mPresenter;

    //View
    private RelativeLayout rlCenter;
    private TextView tvListenerAnim;
    private AnimationDrawable listenerOrderAnim;
    private TextView tvOrderCount;
    private TextView tvAfterOrderCount;
    private PullToRefreshRecyclerView mPullToRefreshAfterList;
    private Button btBackToMain;
    private Button btStopHearOrder;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NetCarHearOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_net_car_hear_order);

        setSwipeBackEnable(false);

        // This must run after setContentView, because findViewById only searches the layout that
        // has already been inflated.
        findViews();

        initTitle();
        goneTitleBack();

        mPresenter = new NetCarHearOrderPresenter(this);

        initData();

    }

    private void initTitle() {
        setTitleView("正在听单");
    }

    private void findViews() {
        rlCenter = (RelativeLayout) findViewById(R.id.rlCenter);
        tvListenerAnim = (TextView) findViewById(R.id.tv_listener_anim);
        // The cast requires the layout to give this TextView an AnimationDrawable background; any
        // other drawable throws ClassCastException here.
        listenerOrderAnim = (AnimationDrawable) tvListenerAnim.getBackground();
        tvOrderCount = (TextView) findViewById(R.id.tvOrderCount);
        tvAfterOrderCount = (TextView) findViewById(R.id.tvAfterOrderCount);
        mPullToRefreshAfterList = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshAfterList);
        btBackToMain = (Button) findViewById(R.id.btBackToMain);
        btStopHearOrder = (Button) findViewById(R.id.btStopHearOrder);

        btBackToMain.setOnClickListener(this);
        btStopHearOrder.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
        initData();
    }

    private void initData() {

    }

    /**
     * The animation starts here rather than in onCreate because an AnimationDrawable started
     * before the window is attached may not run. Losing focus stops it, and regaining focus
     * restarts it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // After onDestroy clears the field, a late focus change skips the animation instead of
        // throwing.
        if (listenerOrderAnim != null) {
            if (hasFocus) {
                listenerOrderAnim.start();
            } else {
                listenerOrderAnim.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (listenerOrderAnim != null) {
            listenerOrderAnim.stop();
            // Clearing the field makes any later onWindowFocusChanged call skip the animation.
            listenerOrderAnim = null;
        }
    }

    @Override
    public void onClick(View v) {
    }

}
