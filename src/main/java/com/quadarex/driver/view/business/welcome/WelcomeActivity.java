/*
 * Splash screen that shows the technology text from UserEntity when present, then chooses a path
 * based on location permissions. If they are missing and the stored first-check flag is true, it
 * opens CheckAppActivity and stops there. Otherwise it sets App.isAllGrant when nothing is
 * lacking, launches the app service, and creates the presenter and the init service. After a
 * one-second delay it routes either to the cached ad screen or through UiUtil.checkToMainActivity.
 * onDestroy drops the pending delayed route.
 */
package com.quadarex.driver.view.business.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.ADInfo;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.view.business.ad.ADActivity;
import com.quadarex.driver.view.business.check.CheckAppActivity;

public class WelcomeActivity extends BaseActivity{
    private WelcomePresenter mPresenter;
    /**
     * Filled from the preference in onCreate. When the key was never stored it defaults to true,
     * so a first launch with missing permissions goes to CheckAppActivity.
     */
    private boolean isFirstCheckAppPermisson = false;
    private final Handler mHandler = new Handler();

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        TextView view = (TextView) findViewById(R.id.tvTechnology);
        // When there is no user instance, the text view keeps whatever visibility the layout gives
        // it.
        if(UserEntity.getInstance() != null) {
            String tecContent = UserEntity.getInstance().getTechnologyContent();
            view.setVisibility(!TextUtils.isEmpty(tecContent) ? View.VISIBLE : View.GONE);
            view.setText(tecContent);
        }
        isFirstCheckAppPermisson = PrefManager.getPrefBoolean("isFirstCheckAppPermisson", true);
        checkPermission();
    }


    private void checkPermission() {
        // Both conditions must hold to leave for CheckAppActivity. Granted permissions, or a
        // stored false flag, fall through to normal startup.
        if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestLocationPermissions()) && isFirstCheckAppPermisson) {
            CheckAppActivity.startThisActivity(mContext);
        }else {
            // App.isAllGrant is only ever set to true here and never back to false, so a value set
            // earlier in the process stays.
            if (!PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestLocationPermissions())) {
                App.isAllGrant = true;
            }
            App.lunchService();
            initData();
        }
    }

    private void initData(){
        // CountManager starts only when every requested location permission was granted.
        if (App.isAllGrant)CountManager.init();
        checkStartActivity();
        mPresenter = new WelcomePresenter(this);
        InitService.startInitService(App.getContext());
    }

    private void checkStartActivity() {
        // The routing runs 1000 ms after initData on this activity's handler, which lets the
        // splash layout stay visible for that time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String json = PrefManager.getPrefString("pref_key_cache_welcome_ad_json");
                // A non-empty cached JSON string is parsed by Gson into ADInfo, the ad screen
                // opens, and this activity finishes. An empty or missing string goes to
                // UiUtil.checkToMainActivity, and this method does not call finish on that path.
                if(!TextUtils.isEmpty(json)) {
                    Gson gs = new Gson();
                    ADInfo adInfo = gs.fromJson(json, ADInfo.class);
                    ADActivity.startThisActivity(WelcomeActivity.this, adInfo);
                    finish();
                } else {
                    UiUtil.checkToMainActivity(WelcomeActivity.this);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Clearing all callbacks removes the delayed routing runnable, so no screen is started
        // after this activity has been destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
