/*
 * Builds a modal dialog that plays a list of ads in a LoopPlayView and closes only through its
 * close button. The constructor inflates the layout, hands the ads to the loop view and sizes the
 * window from the display metrics. Callers then call showDialog.
 */
package com.quadarex.driver.view.business.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.ADInfo;
import com.quadarex.driver.view.custom.LoopPlayView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import java.util.List;

public class ADDialog implements View.OnClickListener {

    private Activity mActivity;
    private LoopPlayView mLoopPlayView;
    private ImageView ivClose;

    private CustomDialog mDialog;

    public ADDialog(Activity activity, List<ADInfo> adInfos) {
        this.mActivity = activity;
        init(activity, adInfos);
    }

    /**
     * The dialog's window is sized to 4/5 of the screen width and 3/4 of its height, e.g.
     * 1080x1920 gives 864x1440. Because back-press and outside touches cannot cancel it, ivClose
     * is the only way out.
     */
    private void init(Activity mActivity, List<ADInfo> adInfos) {
        mDialog = new CustomDialog.Builder(mActivity).create();
        View view = View.inflate(mActivity, R.layout.dialog_ad, null);
        mDialog.setContentView(view);
        findViews(view);
        mLoopPlayView.initDataWithADInfo(adInfos);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        mDialog.getWindow().setLayout(width * 4 / 5, height * 3 / 4);
    }

    private void findViews(View view) {
        mLoopPlayView = (LoopPlayView) view.findViewById(R.id.mLoopPlayView);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
    }

    public void showDialog() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                mDialog.dismiss();
                break;
        }
    }
}
