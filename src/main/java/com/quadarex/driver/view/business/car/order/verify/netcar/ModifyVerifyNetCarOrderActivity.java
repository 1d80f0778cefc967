/*
 * Lets the driver adjust an order's price and add a remark, then hands both back to the
 * payment-confirmation screen. The order comes in as a serializable intent extra, and its pay
 * price fills the price field. The remark is typed into a dialog and held in the remark text view
 * until confirmation. Confirming posts a RefreshVerifyNetCarOrderEvent with the trimmed price and
 * the remark, then closes this screen; VerifyNerCarOrderActivity.onEvent receives the event and
 * applies both values.
 */
package com.quadarex.driver.view.business.car.order.verify.netcar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.event.RefreshVerifyNetCarOrderEvent;
import com.quadarex.driver.view.custom.EditTextWithDel;

import de.greenrobot.event.EventBus;

/**
 * <dl>
 * <dt>ModifyVerifyNetCarOrderActivity</dt>
 * <dd>Description: 调整金额</dd>
 * </dl>
 */
public class ModifyVerifyNetCarOrderActivity extends SecondaryActivity implements View.OnClickListener {

    private EditTextWithDel etPrice;
    private TextView tvRemark;
    private Button btConfirm;
    /**
     * Order received from the starting screen; its pay price is the only field read here.
     */
    private OrderDetailEntity orderDetailEntity;

    /**
     * 启动当前Activity
     */
    public static void startThisActivity(Context mContext, OrderDetailEntity orderDetailEntity) {
        Intent intent = new Intent(mContext, ModifyVerifyNetCarOrderActivity.class);
        // The key "orderDetail" must match the one read in onCreate, and the entity must be
        // serializable because it is read back with getSerializableExtra.
        intent.putExtra("orderDetail", orderDetailEntity);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_verify_netcar_order);
        setSwipeBackEnable(false);
        setTitleView("调整金额", null);
        orderDetailEntity = (OrderDetailEntity) getIntent().getSerializableExtra("orderDetail");
        // Without an order there is nothing to prefill, so the screen closes at once; the return
        // keeps assignViews and initData from running.
        if (null == orderDetailEntity) {
            finish();
            return;
        }
        assignViews();
        initData();
    }

    private void initData() {
        // Runs again on retry, which overwrites any edited price with the order's original pay
        // price.
        etPrice.setText(orderDetailEntity.getPayPrice());
    }

    private void assignViews() {
        etPrice = (EditTextWithDel) findViewById(R.id.etPrice);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        btConfirm = (Button) findViewById(R.id.btConfirm);

        btConfirm.setOnClickListener(this);
        tvRemark.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm:
                // The price is sent as text, not as a number; an empty field gives an empty
                // string. The remark needs no trim here because the dialog trims it before setting
                // it.
                String price = etPrice.getText().toString().trim();
                String remark = tvRemark.getText().toString();
                // Posted before finish so the confirmation screen, still registered on EventBus,
                // gets the new values while this one closes.
                EventBus.getDefault().post(new RefreshVerifyNetCarOrderEvent(price, remark));
                finish();
                break;
            case R.id.tvRemark:
                // A fresh EditText is built each time the remark is tapped, so the dialog opens
                // empty rather than showing the current remark.
                final EditText et = new EditText(ModifyVerifyNetCarOrderActivity.this);
                new AlertDialog.Builder(ModifyVerifyNetCarOrderActivity.this)
                        .setTitle("请输入调整备注")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button copies the text; the negative button
                                // has no listener, so cancelling keeps the previous remark.
                                tvRemark.setText(et.getText().toString().trim());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }
}
