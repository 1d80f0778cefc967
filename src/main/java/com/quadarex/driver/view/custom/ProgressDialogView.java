/*
 * A loading dialog that cannot be cancelled by back or outside touches, shows a message, spans
 * four fifths of the screen width and has a transparent window background.
 */
package com.quadarex.driver.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarex.driver.R;

/**
 * 自定义Dialog 正在加载
 */
public class ProgressDialogView extends Dialog {
    private TextView tvLoading;

    public ProgressDialogView(Context context) {
        super(context);
        Context ctx = getContext();
        ctx.setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);//外部不可点击
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        tvLoading.setText("加载中...");

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Example: a 1080 px wide screen gives an 864 px wide dialog.
        getWindow().setLayout(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹窗大小
        // Alpha 0 hides the window background so only the layout content shows.
        getWindow().getDecorView().getBackground().setAlpha(0);//设置背景透明度
    }

    public void setMessage(String msg) {
        tvLoading.setText(msg);
    }
}
