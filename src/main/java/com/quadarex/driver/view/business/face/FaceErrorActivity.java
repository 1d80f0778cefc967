package com.quadarex.driver.view.business.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.view.business.common.CommonCallback;

/**
 * 人脸识别未通过：可重新识别或退出。重新识别通过后回调调用方的 onSuccess
 */
public class FaceErrorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static for the same reason as in FaceDriverActivity: the Intent that opens this screen
     * cannot carry the callback.
     */
    private static CommonCallback commonCallback;

    /**
     * Set once a retry has started; the retry's face screen then replaces this one.
     */
    private boolean isRetrying;

    public static void startThisActivity(Context context, CommonCallback callback) {
        commonCallback = callback;
        context.startActivity(new Intent(context, FaceErrorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_error);
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnRetry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // Leaving without a retry reports nothing to the caller, as FaceDriverActivity's
                // close does.
                finish();
                break;
            case R.id.btnRetry:
                isRetrying = true;
                final CommonCallback callback = commonCallback;
                FaceDriverActivity.checkFace(this, new CommonCallback() {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        finish();
                        if (callback != null) {
                            callback.onSuccess(httpClientEntity);
                        }
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        if (callback != null) {
                            callback.onError(httpClientEntity);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The face screen of the retry now covers this one, and a new failure opens a new error
        // screen, so this one is no longer needed.
        if (isRetrying) {
            finish();
        }
    }
}
