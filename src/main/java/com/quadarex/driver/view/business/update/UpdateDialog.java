/*
 * Builds and shows a version-update prompt from a VersionEntity, with the version name as the
 * title and the remark as the body. The constructor does all setup, so showDialog only displays
 * it. Update starts an APK download through UpdateManager, and both buttons close the dialog.
 */
package com.quadarex.driver.view.business.update;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.VersionEntity;
import com.quadarex.driver.manager.UpdateManager;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

/**
 * 版本更新提示框
 */
public class UpdateDialog implements View.OnClickListener {
    private CustomDialog mDialog;
    private Button btCancel;
    private Button btUpdate;
    private TextView tvUpdateTitle;
    private TextView tvUpdateContent;
    private VersionEntity mVersionEntity;

    private Activity mActivity;

    public UpdateDialog(Activity activity, VersionEntity versionEntity) {
        this.mVersionEntity = versionEntity;
        this.mActivity = activity;
        init(activity, versionEntity);
    }

    private void init(Activity activity, VersionEntity versionEntity) {
        mDialog = new CustomDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_update, null);
        mDialog.setContentView(view);
        findViews(view);
        tvUpdateTitle.setText("发现新版本   " + versionEntity.getVersionName());
        tvUpdateContent.setText(versionEntity.getRemark());
        // An update type of 2 hides the cancel button. Because the dialog cannot be cancelled by
        // back press or outside touch, the only way out is then the update button.
        btCancel.setVisibility(versionEntity.getUpdateType() == 2 ? View.GONE : View.VISIBLE);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The width is multiplied before dividing to keep integer precision; a 1080-pixel-wide
        // screen gives 1080 * 4 / 5 = 864 pixels, and the height wraps the content.
        int windowWidth = screenWidth * 4 / 5;
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void findViews(View view) {
        tvUpdateTitle = (TextView) view.findViewById(R.id.tvUpdateTitle);
        tvUpdateContent = (TextView) view.findViewById(R.id.tvUpdateContent);
        btCancel = (Button) view.findViewById(R.id.btCancel);
        btUpdate = (Button) view.findViewById(R.id.btUpdate);
        btCancel.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
    }

    public void showDialog() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCancel:
                mDialog.dismiss();
                break;
            case R.id.btUpdate:
                // If the stored entity is null, no download starts; a toast asks the user to fetch
                // the data again.
                if (mVersionEntity != null) {
                    UpdateManager updateManager = new UpdateManager(mActivity, mVersionEntity);
                    updateManager.downloadApk();
                } else {
                    ToastUtil.showShort("数据异常，请重新获取");
                }
                // The dialog closes whether the download started or the toast was shown.
                mDialog.dismiss();
                break;
        }
    }
}
