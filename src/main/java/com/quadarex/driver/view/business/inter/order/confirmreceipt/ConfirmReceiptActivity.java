/*
 * Drives the collect-payment screen for one order. It loads the allowed payment methods and the
 * order detail through the presenter, lets the driver enter a markup or discount on the order
 * price, and submits the chosen collection type. Online and QR-code submissions then start status
 * polling; its result, or a pushed PushOrderDetail event, opens the order detail screen and closes
 * this one. mOrderDetailEntity and isAdd are the shared state: the input clamp, the confirmation
 * totals and every click depend on them. The EventBus registration made in onCreate is removed in
 * onDestroy, which also stops polling.
 */
package com.quadarex.driver.view.business.inter.order.confirmreceipt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.OrderListenEntity;
import com.quadarex.driver.entity.PayConfigEntity;
import com.quadarex.driver.event.PushOrderDetail;
import com.quadarex.driver.event.RefreshSubOrderListEvent;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;
import com.quadarex.driver.view.custom.dialog.CustomDialog;
import com.quadarex.driver.view.custom.popuwindow.MessagePopupWindow;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmReceiptActivity extends SecondaryActivity implements
        ConfirmReceiptContract.IConfirmReceptView, View.OnClickListener {

    /**
     * Each code is used three ways: matched against PayConfigEntity.getPayType to show an entry,
     * sent as collectionType in confirmReceptRequest, and switched on when
     * submitConfirmReceiptSucess reports back.
     */
    private static final int OMLINE_PAY = 1;//线上支付
    private static final int MONERY_PAY = 2;//现金支付
    private static final int ORCODE_PAY = 3;//二维码支付

    private ImageView ivMessage, ivRedPoint, ivPhone;
    private TextView tvStartTime, tvStartLocation, tvEndLocation;
    private RadioGroup rgGroup;
    private RadioButton rbPremium, rbPerferentialTreatment;
    private TextView tvOrderDetaiListRank, tvPassengerPhone;
    private ImageView ivPassengerHeadImage;
    private LinearLayout ll_onlinepay;
    private Button btn_cashpay, btn_qrcodepay;
    private EditText et_confirmPrice;
    /**
     * Changed only by the radio group listener. It picks the clamp rule in afterTextChanged,
     * whether the adjustment is added to or subtracted from the price, and the priceAdjustType
     * sent (1 for markup, 0 for discount).
     */
    private boolean isAdd = true;//收款类型（加价还是优惠）
    /**
     * Null until queryOrderDetailSuccess stores a non-null detail; until then onClick returns
     * early and the price clamp is skipped.
     */
    private OrderDetailEntity mOrderDetailEntity;
    private ConfirmReceiptContract.IConfirmReceptPresenter mconfirmReceptPresenter;
    private CommonPresenter mCommonPresenter;
    private String orderNo;
    /**
     * -1 when the starter without groupOrderNo was used; it is only forwarded to
     * InterOrderDetailActivity.
     */
    private int groupOrderNo;
    private boolean isCashPay = false;
    private TextView tv_orderMonery, tv_onlinetip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confimreceipt);
        setTitleView("确认收款");
        mconfirmReceptPresenter = new ConfirmReceptPresenter(this);
        mCommonPresenter = new CommonPresenter(this);
        findView();
        orderNo = getIntent().getStringExtra("orderNo");
        groupOrderNo = getIntent().getIntExtra("groupOrderNo", -1);
        // Registered before the queries are sent, so a PushOrderDetail posted while they are
        // pending is still delivered.
        EventBus.getDefault().register(this);
        // Without an orderNo no query is sent, so no detail is ever loaded and every click is
        // ignored.
        if (!TextUtils.isEmpty(orderNo))
            initData();
    }

    private void initData() {
        // The two requests are independent: the config answer only toggles payment entries and the
        // detail answer only fills order views, so either may arrive first.
        mconfirmReceptPresenter.queryPayConfig(this, orderNo);
        mconfirmReceptPresenter.queryOrderDetail(this, orderNo);
    }

    /**
     * Leaves out groupOrderNo, so onCreate falls back to -1.
     */
    public static void startThisActivity(String orderNo, Context mContext) {
        Intent intent = new Intent(mContext, ConfirmReceiptActivity.class);
        intent.putExtra("orderNo", orderNo);
        mContext.startActivity(intent);
    }

    public static void startThisActivity(String orderNo, int groupOrderNo, Context mContext) {
        Intent intent = new Intent(mContext, ConfirmReceiptActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("groupOrderNo", groupOrderNo);
        mContext.startActivity(intent);
    }

    private void findView() {
        tv_onlinetip = (TextView) findViewById(R.id.tv_onlinetip);
        tvOrderDetaiListRank = (TextView) findViewById(R.id.tvOrderDetaiListRank);
        ivPassengerHeadImage = (ImageView) findViewById(R.id.ivPassengerHeadImage);
        tv_orderMonery = (TextView) findViewById(R.id.tv_orderMonery);
        tvPassengerPhone = (TextView) findViewById(R.id.tvPassengerPhone);
        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        ivRedPoint = (ImageView) findViewById(R.id.ivRedPoint);
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvStartLocation = (TextView) findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) findViewById(R.id.tvEndLocation);
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rbPremium = (RadioButton) findViewById(R.id.rb_premium);
        rbPerferentialTreatment = (RadioButton) findViewById(R.id.rb_perferentialTreatment);

        ivMessage.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        // fillData sets isAdd only through rgGroup.check, which notifies this listener.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbPremium.getId()) {//加价
                    isAdd = true;
                } else if (checkedId == rbPerferentialTreatment.getId()) {//优惠
                    isAdd = false;
                }
            }
        });
        ll_onlinepay = (LinearLayout) findViewById(R.id.ll_onlinepay);
        btn_cashpay = (Button) findViewById(R.id.btn_cashpay);
        btn_qrcodepay = (Button) findViewById(R.id.btn_qrcodepay);
        ll_onlinepay.setOnClickListener(this);
        btn_cashpay.setOnClickListener(this);
        btn_qrcodepay.setOnClickListener(this);
        et_confirmPrice = (EditText) findViewById(R.id.et_confirmPrice);

        //只能输入两位小数
        et_confirmPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts anything past two decimals: "12.345" has its dot at index 2 and 3 digits
                // after it, so it becomes subSequence(0, 5) = "12.34". setText fires this watcher
                // again with the shorter text, and setSelection keeps the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_confirmPrice.setText(s);
                        et_confirmPrice.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0"; the local s is reset so the leading-zero check below
                // sees the new text.
                if (s.toString().trim().substring(0).equals(".")) {
                    et_confirmPrice.setText("0");
                    et_confirmPrice.setSelection(1);
                    s = "0";
                }

                // Blocks a leading zero before a digit: "05" is cut back to "0", while "0.5"
                // passes because its second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_confirmPrice.setText(s.subSequence(0, 1));
                        et_confirmPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including those made by setText above and in fillData. In
                // markup mode 120000 becomes "99999.99"; in discount mode with price "50", an
                // entry of 60 becomes "50". Switching the radio group does not re-run it, since
                // only text edits reach the watcher.
                if (mOrderDetailEntity != null) {
                    Double priceDouble = NumberAgent.parseEcpecialDouble(et_confirmPrice.getText().toString());
                    if (isAdd) {
                        if (priceDouble > 99999.99d) {
                            et_confirmPrice.setText("99999.99");
                        }
                    } else {
                        if (priceDouble > NumberAgent.parseDouble(mOrderDetailEntity.getPrice())) {
                            et_confirmPrice.setText(mOrderDetailEntity.getPrice());//优惠时只能小于等于原价。
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void onRetryClick() {
        // Re-sends both queries for the same orderNo; a new detail overwrites the order views and
        // the entered adjustment.
        initData();
    }

    /*获得支付类型集合成功*/
    @Override
    public void queryPayConfigSuccess(List<PayConfigEntity> payConfigEntities) {
        initPayConfigLayout(payConfigEntities);
    }

    /**
     * Sets the starting state for each config response, and is the whole handling of a config
     * error, which leaves no payment entry to press.
     */
    private void GoneAllPay() {
        ll_onlinepay.setVisibility(View.GONE);
        btn_cashpay.setVisibility(View.GONE);
        btn_qrcodepay.setVisibility(View.GONE);
    }

    /*设置各种支付可用不可用*/
    private void initPayConfigLayout(List<PayConfigEntity> payConfigEntities) {
        GoneAllPay();
        // Each returned type reveals its entry. Unknown types are ignored, repeated types change
        // nothing, and an empty list leaves all three hidden.
        for (PayConfigEntity mPayConfigEntity : payConfigEntities) {
            int payType = mPayConfigEntity.getPayType();
            switch (payType) {
                case OMLINE_PAY://1.线上支付
                    ll_onlinepay.setVisibility(View.VISIBLE);//改下可见性即可
                    break;
                case MONERY_PAY://2.现金支付
                    btn_cashpay.setVisibility(View.VISIBLE);//改下可见性即可
                    break;
                case ORCODE_PAY://3.二维码支付
                    btn_qrcodepay.setVisibility(View.VISIBLE);//改下可见性即可
                    break;
            }
        }
    }

    @Override
    public void queryPayConfigErr() {
        GoneAllPay();
    }

    /*查询订单详情返回成功*/
    @Override
    public void queryOrderDetailSuccess(OrderDetailEntity orderDetailEntity) {
        // A null detail shows the error layout and leaves mOrderDetailEntity as it was, so on a
        // first load clicks stay disabled.
        if (orderDetailEntity == null) {
            showErrorLayout("请求出现异常，请重试");
            return;
        }
        // fillData runs before the field is stored, so on a first load the setText inside fillData
        // reaches afterTextChanged while mOrderDetailEntity is still null, and the pre-filled
        // value is not clamped.
        fillData(orderDetailEntity);
        mOrderDetailEntity = orderDetailEntity;
    }


    /*提交收款成功*/
    @Override
    public void submitConfirmReceiptSucess(int collectionType, String url) {
        // QR shows the code dialog and starts polling, online shows the tip and starts polling,
        // and cash goes straight to the detail screen without polling.
        switch (collectionType) {
            case ORCODE_PAY://3.二维码
                QrCodeDragmentDialog QrCodeDragment = new QrCodeDragmentDialog();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // Same computation as in onClick: price 50 with a markup of 5.5 gives 55.5, and a
                // discount of 60 on 50 gives -10, which is raised to 0.
                Double sumPrice;
                if (isAdd) {//加价
                    sumPrice = NumberAgent.parseEcpecialDouble(mOrderDetailEntity.getPrice())
                            + NumberAgent.parseEcpecialDouble(et_confirmPrice.getText().toString().trim());
                } else {
                    sumPrice = NumberAgent.parseEcpecialDouble(mOrderDetailEntity.getPrice())
                            - NumberAgent.parseEcpecialDouble(et_confirmPrice.getText().toString().trim());
                }
                if (sumPrice < 0) {
                    sumPrice = 0.00;
                }
                // BigDecimal rounds half-up to cents, but doubleValue plus string concatenation
                // drops trailing zeros, so 55.50 is passed as "55.5" and zero as "0.0".
                double sumPriceDouble = new BigDecimal(sumPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                bundle.putString("price", sumPriceDouble + "");
                QrCodeDragment.setArguments(bundle);
                QrCodeDragment.show(getSupportFragmentManager(), "ConfirmReceiptDialog");
                // Its result arrives in listenerOrderStateResult.
                mconfirmReceptPresenter.startListenOrderState(this, orderNo);
                break;
            case OMLINE_PAY://1.线上支付
                tv_onlinetip.setVisibility(View.VISIBLE);
                mconfirmReceptPresenter.startListenOrderState(this, orderNo);
                break;
            case MONERY_PAY://2.现金支付
                // The screen closes right after the detail screen is started, with no status
                // check.
                InterOrderDetailActivity.startThisActivity(orderNo, groupOrderNo, mContext);
                finish();
                break;
        }
    }

    /*提交收款失败*/
    @Override
    public void submitConfirmReceiptError(int code, String msg) {
        // For ORDER_NOT_FOUND the message is shown and the screen closes. Any other code keeps the
        // screen open so the driver can retry.
        if (code == ResultEnums.ORDER_NOT_FOUND.getCode()) {
            ToastUtil.showShort(msg);
            finish();
        } else {
            ToastUtil.showLong("提交收款失败," + msg);
        }
    }

    /*监听订单状态返回*/
    @Override
    public void listenerOrderStateResult(OrderListenEntity mOrderListenEntity) {
        // A null result, or any status other than 4, 5 or 6, leaves the screen as it is.
        if (mOrderListenEntity != null) {
            if (mOrderListenEntity.getStatus() == 4
                    || mOrderListenEntity.getStatus() == 5
                    || mOrderListenEntity.getStatus() == 6) {
                // Uses the order number from the polling result rather than the orderNo field,
                // then takes the same steps as onEventMainThread.
                InterOrderDetailActivity.startThisActivity(mOrderListenEntity.getOrderNo(), groupOrderNo, mContext);
                EventBus.getDefault().post(new RefreshSubOrderListEvent());
                finish();
            }
        }
    }

    /**
     * The parameter shadows the field; every read here uses the argument.
     */
    private void fillData(OrderDetailEntity mOrderDetailEntity) {
        tvOrderDetaiListRank.setText("" + mOrderDetailEntity.getUserFlag());
        String moblie;
        // Only numbers longer than five characters are masked to their last four: an 11-digit
        // number shows its final 4 digits, while "12345" is shown whole.
        if (!TextUtils.isEmpty(mOrderDetailEntity.getUserMobile()) && mOrderDetailEntity.getUserMobile().length() > 5) {
            moblie = mOrderDetailEntity.getUserMobile().substring(mOrderDetailEntity.getUserMobile().length() - 4, mOrderDetailEntity.getUserMobile().length());
        } else {
            moblie = mOrderDetailEntity.getUserMobile();
        }
        tvPassengerPhone.setText("尾号：" + moblie);
        // 图片加载
        ImageLoadFactory.getInstance().loadImage(mOrderDetailEntity.getUserAvatar(), ivPassengerHeadImage, ImageLoadUtil.getDefaultPassengerImageOptions());
        tvStartLocation.setText(mOrderDetailEntity.getDepartTitle());//起点
        tvEndLocation.setText(mOrderDetailEntity.getArriveTitle());
        // Both the depart time and the merged depart time go to DepartTime2MergeDepartTime, which
        // returns the formatted string.
        String departTime = DepartTime2MergeDepartTime.timestampChange(mOrderDetailEntity.getDepartTime(), mOrderDetailEntity.getMergeDepartTime(), "MM月dd日 HH:mm");
        tvStartTime.setText(departTime + " 出发");
        // The red dot needs a non-empty tips message and the "isFirstCheckMessage" flag still
        // true. The flag is one preference key shared by all orders, so once a message has been
        // opened the dot stays hidden on later orders too.
        if (StringUtil.isEmptyString(mOrderDetailEntity.getTipsMessage())) {
            ivRedPoint.setVisibility(View.GONE);
        } else {
            if (IsFirstMessageChecked()) {
                ivRedPoint.setVisibility(View.VISIBLE);
            } else {
                ivRedPoint.setVisibility(View.GONE);
            }
        }
        tv_orderMonery.setText(mOrderDetailEntity.getPrice() + "元");//订单金额，初始化
        ivMessage.setVisibility(TextUtils.isEmpty(mOrderDetailEntity.getTipsMessage()) ? View.GONE : View.VISIBLE);
        // Trip status 10 shows, on load, the same tip that submitConfirmReceiptSucess shows after
        // an online submission.
        if (mOrderDetailEntity.getTripStatus() == 10) {
            tv_onlinetip.setVisibility(View.VISIBLE);
        }

        // Pre-fills the saved adjustment; the text watcher then trims it to two decimals.
        et_confirmPrice.setText(mOrderDetailEntity.getPriceAdjustValue() + "");
        // Any type other than 1 is treated as a discount, matching the 1 or 0 that the submit
        // dialogs send.
        if (mOrderDetailEntity.getPriceAdjustType() == 1) {//加价
            rgGroup.check(rbPremium.getId());
        } else {//优惠
            rgGroup.check(rbPerferentialTreatment.getId());
        }
    }

    /**
     * Reads the shared flag with true passed as the default; opening the tips message through
     * ivMessage writes it as false.
     */
    public boolean IsFirstMessageChecked() {
        return PrefManager.getPrefBoolean("isFirstCheckMessage", true);
    }

    @Override
    public void onClick(View view) {
        // Computed on every click, but used only in the payment confirmation text. For example,
        // price 50 with a discount of 8 gives 42.0. This dereferences mOrderDetailEntity, so
        // clicks are ignored until the detail has loaded.
        if (mOrderDetailEntity == null) {
            return;
        }
        Double sumPrice;
        if (isAdd) {//加价
            sumPrice = NumberAgent.parseEcpecialDouble(mOrderDetailEntity.getPrice())
                    + NumberAgent.parseEcpecialDouble(et_confirmPrice.getText().toString().trim());
        } else {
            sumPrice = NumberAgent.parseEcpecialDouble(mOrderDetailEntity.getPrice())
                    - NumberAgent.parseEcpecialDouble(et_confirmPrice.getText().toString().trim());
        }
        if (sumPrice < 0) {
            sumPrice = 0.00;
        }
        double sumPriceDouble = new BigDecimal(sumPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Each of the three payment entries first asks for confirmation with the rounded total. On
        // confirm it sends the raw adjustment value, not the total, together with priceAdjustType
        // and its own collection code.
        switch (view.getId()) {
            case R.id.ll_onlinepay://1.线上支付
                CustomDialog.showDialog(this, "提示", "确定发起" + sumPriceDouble + "元的线上收款？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops the poll from any earlier online or QR submission before the new
                        // request is sent.
                        mconfirmReceptPresenter.stopListenOrderState();
                        String strPrice = et_confirmPrice.getText().toString();
                        mconfirmReceptPresenter.confirmReceptRequest(ConfirmReceiptActivity.this, orderNo,
                                isAdd ? 1 : 0, NumberAgent.parseEcpecialDouble(strPrice), OMLINE_PAY);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.btn_cashpay://2.现金支付
                // Cash wording asks the driver to confirm the money is in hand, because a cash
                // submission goes straight to the detail screen without polling.
                CustomDialog.showDialog(this, "提示", "请务必确认已收取" + sumPriceDouble + "元现金，确定后订单将标记为已完成。", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mconfirmReceptPresenter.stopListenOrderState();
                        String strPrice = et_confirmPrice.getText().toString();
                        mconfirmReceptPresenter.confirmReceptRequest(ConfirmReceiptActivity.this, orderNo,
                                isAdd ? 1 : 0, NumberAgent.parseEcpecialDouble(strPrice), MONERY_PAY);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.btn_qrcodepay://3.二维码收款
                CustomDialog.showDialog(this, "提示", "确定发起" + sumPriceDouble + "元的二维码收款？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mconfirmReceptPresenter.stopListenOrderState();
                        String strPrice = et_confirmPrice.getText().toString();
                        mconfirmReceptPresenter.confirmReceptRequest(ConfirmReceiptActivity.this, orderNo,
                                isAdd ? 1 : 0, NumberAgent.parseEcpecialDouble(strPrice), ORCODE_PAY);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.ivMessage:
                // An empty message does nothing. Otherwise the shared first-check flag is cleared
                // and the dot is hidden before the popup opens below the icon.
                if (!StringUtil.isEmptyString(mOrderDetailEntity.getTipsMessage())) {
                    if (IsFirstMessageChecked()) {
                        PrefManager.setPrefBoolean("isFirstCheckMessage", false);
                    }
                    ivRedPoint.setVisibility(View.GONE);
                    MessagePopupWindow mMessagePopupWindow = new MessagePopupWindow(this, mOrderDetailEntity.getTipsMessage());
                    mMessagePopupWindow.showAsDropDown(ivMessage, 0, 0);
                }
                break;
            case R.id.ivPhone:
                if (mOrderDetailEntity.getIsTel() == 1) {
                    mCommonPresenter.callUserDialog(this, mOrderDetailEntity.getOrderNo());
                } else {
                    mCommonPresenter.callCustomerDialog(this);
                }
                break;

        }

    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread. Any
     * PushOrderDetail opens the pushed order's detail, posts the refresh event and closes this
     * screen, whichever order it names.
     */
    public void onEventMainThread(PushOrderDetail mPushOrderDetail) {
        InterOrderDetailActivity.startThisActivity(mPushOrderDetail.getOrderNo(), groupOrderNo, mContext);
        EventBus.getDefault().post(new RefreshSubOrderListEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the status poll started by online or QR submissions, then removes the EventBus
        // registration made in onCreate.
        mconfirmReceptPresenter.stopListenOrderState();
        EventBus.getDefault().unregister(this);
    }
}
