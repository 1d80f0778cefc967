package com.quadarex.driver.view.business.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.count.CountManager;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.view.business.welcome.GuideActivity;

/**
 * 首次启动的权限检查：说明并申请定位等权限，之后不再出现；无论是否授权都继续进入应用，
 * 首次打开时先显示引导页
 */
public class CheckAppActivity extends BaseActivity implements View.OnClickListener {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CheckAppActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_app);
        TextView tvTip = (TextView) findViewById(R.id.tvTip);
        tvTip.setText(PermissionsManager.getInstance().getTip(PermissionsManager.requestLocationPermissions()));
        findViewById(R.id.btnOpenPermission).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOpenPermission) {
            // The check is asked once. Cleared first: the services started on a grant read it to
            // start push.
            PrefManager.setPrefBoolean("isFirstCheckAppPermisson", false);
            // Granting sets App.isAllGrant and starts the services before execute runs.
            requestLocationPermission(this, new CommonCall() {
                @Override
                public void execute() {
                    goOn();
                }

                @Override
                public void failure() {
                    // Without the permissions the app still starts, as WelcomeActivity does.
                    App.lunchService();
                    goOn();
                }
            }, null);
        }
    }

    private void goOn() {
        if (App.isAllGrant) CountManager.init();
        InitService.startInitService(App.getContext());
        UiUtil.checkToMainActivity(this);
        // Started last so it lies on top: closing the guide shows the screen opened above.
        if (PrefManager.getPrefBoolean("isFirstOpen1", true)) {
            GuideActivity.startThisActivity(this);
        }
    }
}
