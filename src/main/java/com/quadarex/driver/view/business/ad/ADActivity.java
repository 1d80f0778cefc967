/*
 * Shows a full-screen ad image and counts down before moving to the main screen. onCreate reads
 * the ADInfo from the intent, loads the image, and reports the ad as shown once loading completes.
 * A Handler drives the countdown through one delayed message at a time. Tapping the image reports
 * a click, stops the countdown and leaves, also opening the target URL if there is one. Tapping
 * the skip view stops the countdown and leaves.
 */
package com.quadarex.driver.view.business.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.entity.ADInfo;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.listener.SimpleImageLoadListener;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.webview.WebViewActivity;

public class ADActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for one countdown tick; it is also the code removed to cancel the countdown.
     */
    private static final int HANDLER_COUNT_TIME = 1;

    private ADInfo adInfo;

    private View llJump;
    private ImageView ivAd;
    private TextView tvCount;

    /**
     * Seconds left on the countdown, decremented once per tick; starting at 4, it shows 3s, 2s,
     * 1s, then 0s and leaves after about four seconds.
     */
    private int count = 4;
    private CommonPresenter commonPresenter;

    /**
     * Puts the ad into the intent as a Serializable extra under "adInfo", which onCreate reads
     * back.
     */
    public static void startThisActivity(Context context, ADInfo adInfo) {
        Intent intent = new Intent(context, ADActivity.class);
        intent.putExtra("adInfo", adInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        adInfo = (ADInfo) getIntent().getSerializableExtra("adInfo");
        findViews();
        commonPresenter = new CommonPresenter(this);
        // The ad is reported as shown only after its image has finished loading, not when the
        // screen opens.
        ImageLoadFactory.getInstance().loadImage(adInfo.getImageUrl(), ivAd, new SimpleImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view) {
                commonPresenter.showAd(adInfo.getId());
            }
        });
        countTime();
    }

    /**
     * Queues a single tick one second ahead; each tick re-queues the next until count reaches
     * zero, so only one message is pending at a time.
     */
    private void countTime() {
        mHandler.sendEmptyMessageDelayed(HANDLER_COUNT_TIME, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_COUNT_TIME) {
                count--;
                tvCount.setText(count + "s");
                // At zero the chain stops because no new tick is queued, and the screen moves on.
                if (count <= 0) {
                    UiUtil.checkToMainActivity(ADActivity.this);
                } else {
                    countTime();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Drops a pending tick so the handler does not decrement or navigate after the activity is
        // gone.
        mHandler.removeMessages(HANDLER_COUNT_TIME);
        super.onDestroy();
    }

    private void findViews() {
        llJump = this.findViewById(R.id.llJump);
        ivAd = (ImageView) this.findViewById(R.id.ivAd);
        tvCount = (TextView) this.findViewById(R.id.tvCount);
        ivAd.setOnClickListener(this);
        llJump.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAd:
                commonPresenter.clickAd(adInfo.getId());
                // Cancels the countdown first so the timer cannot navigate a second time after
                // this click has already left the screen.
                mHandler.removeMessages(HANDLER_COUNT_TIME);
                UiUtil.checkToMainActivity(this);
                // The web view opens only when a target URL is present; otherwise the click just
                // leaves for the main screen.
                if (!TextUtils.isEmpty(adInfo.getTargetUrl())) {
                    WebViewActivity.startThisActivity(this, "", adInfo.getTargetUrl());
                }
                break;
            case R.id.llJump:
                mHandler.removeMessages(HANDLER_COUNT_TIME);
                UiUtil.checkToMainActivity(this);
                break;

        }

    }
}
