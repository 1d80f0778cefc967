/*
 * Shows a reserved order's details and lets the driver call the passenger, start the order or
 * cancel it. The order number arrives as an intent extra set by startThisActivity; onCreate reads
 * it, builds the views and presenters, then asks SubscribeOrderDetailPresenter for the detail,
 * which comes back through queryOrderDetailSuccess. Start and cancel go through the presenter and
 * end in startOrderSuccess or cancelOrderSuccess, both of which close this screen.
 */
package com.quadarex.driver.view.business.car.order.detail.subscribe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.event.CancelOrderSuccessEvent;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class SubscribeOrderDetailActivity extends SecondaryActivity implements View
        .OnClickListener, SubscribeOrderDetailView {
    private static final String KEY_ORDER_NO = "key_order_no";
    private SubscribeOrderDetailPresenter mPresenter;
    private String orderNo;
    private ImageView ivHeadImg;
    private TextView tvTime;
    private TextView tvUpCarTime;
    private TextView tvStartLocation;
    private TextView tvEndLocation;
    private TextView rightTopView;
    private ImageView ivCallPhone;
    private TextView tvStartOrder;
    private OrderDetailEntity mOrderDetailEntity;
    private CommonPresenter mCommonPresenter;
    private View flUserRemark;
    private TextView tvUserRemark;

    /**
     * Launching through this method stores the order number under KEY_ORDER_NO, the key onCreate
     * reads back.
     */
    public static void startThisActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, SubscribeOrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cancel view is created and handed to the title bar before the layout is set;
        // assignViews then runs before the detail request so the callback has views to fill. A
        // missing extra leaves orderNo null, which is passed on unchanged.
        setTitleView("订单详情", getTitleView());
        setContentView(R.layout.activity_subscribe_order_detail);
        assignViews();
        orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        mPresenter = new SubscribeOrderDetailPresenter(this);
        mCommonPresenter = new CommonPresenter(this);
        mPresenter.queryOrderDetail(this, orderNo);
    }

    private void assignViews() {
        ivHeadImg = (ImageView) findViewById(R.id.ivHeadImg);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvUpCarTime = (TextView) findViewById(R.id.tvUpCarTime);
        tvStartLocation = (TextView) findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) findViewById(R.id.tvEndLocation);
        ivCallPhone = (ImageView) findViewById(R.id.ivCallPhone);
        tvStartOrder = (TextView) findViewById(R.id.tvStartOrder);
        flUserRemark = findViewById(R.id.flUserRemark);
        tvUserRemark = (TextView) findViewById(R.id.tvUserRemark);

        ivCallPhone.setOnClickListener(this);
        tvStartOrder.setOnClickListener(this);
    }

    private View getTitleView() {
        rightTopView = new TextView(this);
        rightTopView.setText("取消订单");
        rightTopView.setTextColor(getResources().getColor(R.color.color_white));
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        rightTopView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R
                .dimen.second_text));
        rightTopView.setOnClickListener(this);
        return rightTopView;
    }

    /**
     * Retries repeat the full detail query, including the loading layout.
     */
    @Override
    protected void onRetryClick() {
        mPresenter.queryOrderDetail(this, orderNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartOrder:
                mPresenter.startOrder(this, orderNo);
                break;
            case R.id.ivCallPhone:
                mCommonPresenter.callUserDialog(this, orderNo);
                break;
            // The title view is created in code without an id, so it cannot be a case label and is
            // matched by reference here instead.
            default:
                if (v == rightTopView) {
                    cancelOrderDialog(orderNo);
                }
                break;
        }
    }

    /**
     * Only the confirm button cancels; it sends the request and dismisses at once, so the screen
     * closes later only if cancelOrderSuccess arrives.
     */
    private void cancelOrderDialog(final String orderNo) {
        CustomDialog.showDialog(this, "提示", "确定要取消订单吗？",
                "确定", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.cancelOrder(SubscribeOrderDetailActivity.this, orderNo);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void queryOrderDetailSuccess(OrderDetailEntity orderDetail) {
        this.mOrderDetailEntity = orderDetail;
        // The remark row is hidden for a null or empty tips message; the text is set either way.
        flUserRemark.setVisibility(TextUtils.isEmpty(orderDetail.getTipsMessage()) ? View.GONE :
                View.VISIBLE);
        tvUserRemark.setText(orderDetail.getTipsMessage());
        // Without an avatar URL no load is started and the image view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(orderDetail.getUserAvatar())) {
            ImageLoadFactory.getInstance().loadImage(orderDetail.getUserAvatar(), ivHeadImg,
                    ImageLoadUtil.getDefaultPassengerImageOptions());
        }
        tvTime.setText(TimeUtil.dateFormatToString(orderDetail.getCreateTime().getDate(),
                "yyyy年MM月dd日 HH:mm"));
        // The departure line is computed by DepartTime2MergeDepartTime from both departTime and
        // mergeDepartTime with the given pattern.
        tvUpCarTime.setText(DepartTime2MergeDepartTime.timestampChange(orderDetail.getDepartTime(),
                orderDetail.getMergeDepartTime(),
                "MM月dd日 HH:mm"));
        tvStartLocation.setText(orderDetail.getDepartTitle());
        tvEndLocation.setText(orderDetail.getArriveTitle());
    }

    @Override
    public void cancelOrderSuccess() {
        // The event is posted on the default EventBus before finishing, so subscribers elsewhere
        // learn of the cancel.
        EventBus.getDefault().post(new CancelOrderSuccessEvent());
        finish();
    }

    @Override
    public void startOrderSuccess() {
        // Finishing after launching TripActivity removes this screen from the back stack, so going
        // back from the trip does not return here.
        TripActivity.startThisActivity(mContext, "TaxiCar", orderNo);
        finish();
    }
}
