/*
 * Shows a QR code for placing orders, with a fixed block of instructions below it. On creation it
 * raises the window brightness, finds its views and asks PlaceOrderPresenter to fetch the code.
 * When the request succeeds, the presenter calls getQRCodeSuccess, which renders the returned URL
 * as a 250 by 250 bitmap.
 */
package com.quadarex.driver.view.business.inter.qrcode.placeorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.inter.QRCodeEntity;
import com.quadarex.driver.utils.QRCodeUtil;

/**
 * description 电子工牌
 *
 */
@Deprecated
public class PlaceOrderActivity extends SecondaryActivity implements View.OnClickListener, PlaceOrderView {

    private TextView txDdes;
    private ImageView ivQRCode;



    private PlaceOrderPresenter mPresenter;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, PlaceOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_place_order);
        setTitleView("电子工牌");
        // The presenter gets this activity as its Context here, and again in initData as the
        // PlaceOrderView to call back.
        mPresenter = new PlaceOrderPresenter(this);
        setScreenLight();
        assignViews();
        // assignViews must run before this request so ivQRCode is already set when the success
        // callback draws into it.
        initData();

    }

    @Override
    protected void onRetryClick() {


    }

    /**
     * 设置系统亮度
     */
    private void setScreenLight() {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Window brightness is on a 0 to 1 scale, so 200 on the 0 to 255 scale becomes 200 /
            // 255, about 0.78; it applies to this window only.
            lp.screenBrightness = Float.valueOf(200) * (1f / 255f);
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initData() {
        mPresenter.getQRCode(this);
    }


    /**
     * 初始化组件
     */
    private void assignViews() {
        ivQRCode = (ImageView) findViewById(R.id.ivPlaceOrderQRCode);
        txDdes = (TextView) findViewById(R.id.labelDesc);

        txDdes.setText("说明\n\n1.微信扫码下单\n\n2.下单前需跟司机沟通清楚，下单后订单将指派给该司机\n\n3.司机请提醒乘客下车前支付订单");

    }



    @Override
    public void onClick(View v) {

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void getQRCodeSuccess(QRCodeEntity qrCodeEntity) {
        ivQRCode.setImageBitmap(QRCodeUtil.generateBitmap(qrCodeEntity.getQrcodeUrl(), 250, 250));
    }


}
