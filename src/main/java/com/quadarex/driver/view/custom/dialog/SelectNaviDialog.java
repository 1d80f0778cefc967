/*
 * Builds a full-width dialog anchored to the bottom of the screen that offers navigation apps, and
 * reports the chosen one to a listener as an int code. The constructor stores the listener and
 * then runs init. init inflates the layout, sends all row clicks to this object, and hides the
 * Tencent, Gaode and Baidu rows (each with its divider line) when the matching NaviUtils check
 * returns false. Each app row passes its NAVI_TYPE code to the listener, and every click, cancel
 * included, then dismisses the dialog.
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.utils.NaviUtils;

/**
 * 选择导航dialog
 */

public class SelectNaviDialog implements View.OnClickListener {
    /**
     * Codes passed to OnSelectNaviListener.selectNavi, one per selectable row, numbered 0 to 3.
     */
    public static final int NAVI_TYPE_LOCAL = 0;
    public static final int NAVI_TYPE_GAO_DE = 1;
    public static final int NAVI_TYPE_BAI_DU = 2;
    public static final int NAVI_TYPE_TENCENT = 3;
    private Dialog dialog = null;

    private TextView tvTencentMap;
    private TextView tvGaoDeMap;
    private TextView tvBaiduMap;
    private TextView tvLocalMap;
    private View rlCancel;
    private View tencentLine;
    private View gaodeLine;
    private View baiduLine;

    /**
     * Must be non-null, because onClick calls it directly for every app row.
     */
    private OnSelectNaviListener selectNaviListener;

    public SelectNaviDialog(Activity activity, OnSelectNaviListener listener) {
        this.selectNaviListener = listener;
        init(activity);
    }

    /**
     * The constructor already calls this. Calling it again replaces dialog and every view field
     * with a fresh set. assignViews has to run before checkNaviIsExist, because the check reads
     * the view fields it fills.
     */
    public Dialog init(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new CustomDialog(activity, R.style.customDialog);
        View view = inflater.inflate(R.layout.dialog_select_navi, null);
        assignViews(view);
        checkNaviIsExist(activity);
        dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        // Applied after setContentView so the window spans the screen width, wraps its height and
        // sits at the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Each provider row and its divider are toggled together so a missing app leaves no stray
     * line. For example, if only Baidu is found, the Tencent and Gaode rows and their lines become
     * GONE. The local row is not touched here.
     */
    private void checkNaviIsExist(Activity context) {
        if (NaviUtils.checkTencentMapExist(context)) {
            tvTencentMap.setVisibility(View.VISIBLE);
            tencentLine.setVisibility(View.VISIBLE);
        } else {
            tvTencentMap.setVisibility(View.GONE);
            tencentLine.setVisibility(View.GONE);
        }

        if (NaviUtils.checkGaoDeMapExist(context)) {
            tvGaoDeMap.setVisibility(View.VISIBLE);
            gaodeLine.setVisibility(View.VISIBLE);
        } else {
            tvGaoDeMap.setVisibility(View.GONE);
            gaodeLine.setVisibility(View.GONE);
        }

        if (NaviUtils.checkBaiduMapExist(context)) {
            tvBaiduMap.setVisibility(View.VISIBLE);
            baiduLine.setVisibility(View.VISIBLE);
        } else {
            tvBaiduMap.setVisibility(View.GONE);
            baiduLine.setVisibility(View.GONE);
        }
    }

    private void assignViews(View view) {
        tvTencentMap = view.findViewById(R.id.tvTencentMap);
        tvGaoDeMap = view.findViewById(R.id.tvGaoDeMap);
        tvBaiduMap = view.findViewById(R.id.tvBaiduMap);
        tvLocalMap = view.findViewById(R.id.tvLocalMap);
        rlCancel = view.findViewById(R.id.rlCancel);

        tencentLine = view.findViewById(R.id.tencentLine);
        gaodeLine = view.findViewById(R.id.gaodeLine);
        baiduLine = view.findViewById(R.id.baiduLine);

        // The same listener serves all five views, and onClick tells them apart by view id.
        tvTencentMap.setOnClickListener(this);
        tvGaoDeMap.setOnClickListener(this);
        tvBaiduMap.setOnClickListener(this);
        tvLocalMap.setOnClickListener(this);
        rlCancel.setOnClickListener(this);
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // rlCancel has no case and falls to default, so only the app rows reach the listener. The
        // dismiss after the switch runs for every click.
        switch (v.getId()) {
            case R.id.tvGaoDeMap:
                selectNaviListener.selectNavi(NAVI_TYPE_GAO_DE);
                break;
            case R.id.tvBaiduMap:
                selectNaviListener.selectNavi(NAVI_TYPE_BAI_DU);
                break;
            case R.id.tvLocalMap:
                selectNaviListener.selectNavi(NAVI_TYPE_LOCAL);
                break;
            case R.id.tvTencentMap:
                selectNaviListener.selectNavi(NAVI_TYPE_TENCENT);
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnSelectNaviListener {
        void selectNavi(int naviType);
    }
}
