/*
 * Shows one order's details to the driver and lets them rate the passenger, end the service or go
 * back to taking orders. The order number and a flag for the taking-orders buttons arrive in the
 * starting intent. The presenter fetches the order and calls back into queryOrderDetailSuccess,
 * which fills the fixed fields and then builds the status-dependent layout. Later updates arrive
 * through updateLayoutStatus until onDestroy cancels the presenter's looper. Click handlers hand
 * the loaded entity and the current rating to the presenter, whose success callbacks move to other
 * screens or lock the rating.
 */
package com.quadarex.driver.view.business.car.order.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.CommentEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.services.gps.GPSService;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.order.hear.HearOrderActivity;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.popuwindow.MorePopWindow;

import java.util.List;

public class OrderDetailActivity extends SecondaryActivity implements View.OnClickListener, OrderDetailView {

    /**
     * Intent extra keys, written by startThisActivity and read back in onCreate; both sides must
     * use the same strings.
     */
    private static final String KEY_ORDER_NO = "orderNo";
    private static final String KEY_SHOW_HEAR_ORDER_BTN = "showHearOrderBtn";
    private OrderDetailPresenter mPresenter;
    private CommonPresenter mCommonPresenter;
    private String orderNo;
    private Button btNext;
    private Button btSubmitComment;
    private OrderDetailEntity mOrderDetailEntity;
    private RatingBar mRatingBar;
    private ImageView ivPhoto;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private ImageView ivCallPhone;
    private TextView tvTime;
    private RelativeLayout rlMoney;
    private TextView tvMoney;
    private FrameLayout flOpenDetail;
    private TextView tvOpenDetail;
    private LinearLayout llDetail;
    private TextView tvStatus;
    private TextView tvScore;
    private Drawable drawableArrDown;
    private Drawable drawableArrUp;
    private boolean isOpenDetail;
    private Drawable drawableUnPay;
    private Drawable drawablePaySuccess;
    private Drawable drawablePayCancel;
    private View llScore;
    private View btOver;
    private View btReHearOrder;
    /**
     * Read once from the intent, this flag decides whether the "More" menu, the end-service and
     * re-take-orders buttons appear, whether the GPS order number is cleared, and it hides the
     * submit-comment button.
     */
    private boolean showHearOrderBtn;
    private TextView rightTopView;
    private MorePopWindow morePopWindow;
    private View llCenterLine;
    private View llCancelLayout;
    private TextView tvCancelDesc;
    private View flTaxiPay;
    private TextView tvTaxiPay;
    private View flUserRemark;
    private TextView tvUserRemark;

    /**
     * Opens the screen without the taking-orders buttons or the "More" menu.
     */
    public static void startThisActivity(Context mContext, String orderNo) {
        startThisActivity(mContext, orderNo, false);
    }

    public static void startThisActivity(Context mContext, String orderNo, boolean showHearOrderBtn) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_SHOW_HEAR_ORDER_BTN, showHearOrderBtn);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The title is set before the empty check, so the screen has its title even when it closes
        // at once.
        orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
        showHearOrderBtn = getIntent().getBooleanExtra(KEY_SHOW_HEAR_ORDER_BTN, false);
        if (showHearOrderBtn) {
            // Only built when the flag is set; otherwise null is passed to setTitleView and no
            // right-hand view is added.
            rightTopView = initTopRightView();
        }
        setTitleView("订单详情", rightTopView);
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.showShort("订单不能为空");
            finish();
            // Returning here skips presenter creation and view binding, so those fields stay null
            // for this instance.
            return;
        }
        mPresenter = new OrderDetailPresenter(this);
        mCommonPresenter = new CommonPresenter(this);
        // Views must be bound before initData, because the query result is written straight into
        // them.
        assignViews();
        initPopWindow();
        initData();
    }

    private void initPopWindow() {
        morePopWindow = new MorePopWindow.Builder(this).createFeedBack()
                .createCustomerService()
                .createEmergencyHelp().builder();
        morePopWindow.commonProcessListener(this, orderNo);
    }

    private void initData() {
        // The result comes back asynchronously through queryOrderDetailSuccess or the view's
        // failure path; onRetryClick repeats this same call.
        mPresenter.queryOrderDetail(this, orderNo);
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null when the screen closed at once for an empty order number.
        if (mPresenter != null) {
            mPresenter.cancelLooper();
        }
        super.onDestroy();
    }

    private void assignViews() {
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        tvStartAddress = (TextView) findViewById(R.id.tvStartAddress);
        tvEndAddress = (TextView) findViewById(R.id.tvEndAddress);
        ivCallPhone = (ImageView) findViewById(R.id.ivCallPhone);
        tvTime = (TextView) findViewById(R.id.tvTime);
        rlMoney = (RelativeLayout) findViewById(R.id.rlMoney);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        flOpenDetail = (FrameLayout) findViewById(R.id.flOpenDetail);
        tvOpenDetail = (TextView) findViewById(R.id.tvOpenDetail);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);
        btNext = (Button) findViewById(R.id.btNext);
        btSubmitComment = (Button) findViewById(R.id.btSubmitComment);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvScore = (TextView) findViewById(R.id.tvScore);
        // Both arrows are loaded once and swapped by the detail toggle in onClick.
        drawableArrDown = mContext.getResources().getDrawable(R.drawable.arr_down_gray);
        drawableArrUp = mContext.getResources().getDrawable(R.drawable.arr_up_gray);
        llScore = findViewById(R.id.llScore);
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
        btOver = findViewById(R.id.btOver);
        btReHearOrder = findViewById(R.id.btReHearOrder);
        llCenterLine = findViewById(R.id.llCenterLine);
        llCancelLayout = findViewById(R.id.llCancelLayout);
        tvCancelDesc = (TextView) findViewById(R.id.tvCancelDesc);
        flTaxiPay = findViewById(R.id.flTaxiPay);
        tvTaxiPay = (TextView) findViewById(R.id.tvTaxiPay);
        flUserRemark = findViewById(R.id.flUserRemark);
        tvUserRemark = (TextView) findViewById(R.id.tvUserRemark);

        // Clearing the GPS order number happens only on the taking-orders path; the plain detail
        // view leaves it untouched.
        if (showHearOrderBtn) {
            GPSService.clearOrderNo();//清空之前的订单号
            btOver.setVisibility(View.VISIBLE);
            btReHearOrder.setVisibility(View.VISIBLE);
        } else {
            btOver.setVisibility(View.GONE);
            btReHearOrder.setVisibility(View.GONE);
        }

        // The three status icons are shared by the not-paid, paid and cancelled layouts.
        drawableUnPay = mContext.getResources().getDrawable(R.drawable.icon_un_pay);
        drawablePaySuccess = mContext.getResources().getDrawable(R.drawable.icon_pay_success);
        drawablePayCancel = mContext.getResources().getDrawable(R.drawable.icon_pay_cancel);

        flOpenDetail.setOnClickListener(this);
        btNext.setOnClickListener(this);
        ivCallPhone.setOnClickListener(this);
        btOver.setOnClickListener(this);
        btReHearOrder.setOnClickListener(this);
        btSubmitComment.setOnClickListener(this);
    }

    /**
     * The view has no id, so onClick recognises it by reference in the default branch rather than
     * by a case label.
     */
    private TextView initTopRightView() {
        rightTopView = new TextView(this);
        rightTopView.setText("更多");
        rightTopView.setTextColor(getResources().getColor(R.color.color_white));
        rightTopView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.second_text));
        rightTopView.setPadding(Util.dipToPx(this, 15), Util.dipToPx(this, 11),
                0, Util.dipToPx(this, 11));
        rightTopView.setOnClickListener(this);
        return rightTopView;
    }

    @Override
    protected void onRetryClick() {
        mPresenter.queryOrderDetail(this, orderNo);
    }

    @Override
    public void onClick(View v) {
        // The button cases read mOrderDetailEntity, which is set only by queryOrderDetailSuccess
        // and replaced by updateLayoutStatus.
        switch (v.getId()) {
            case R.id.btOver: //服务结束
                // The spoken prompt starts before the presenter check runs, whatever its result.
                TTSController.getInstance(this).startSpeaking(this.getResources().getString(R.string.serviceOff));
                mPresenter.checkCommentByOverCar(this, mOrderDetailEntity,
                        mRatingBar.getRating());
                break;
            case R.id.ivCallPhone:
                mCommonPresenter.callUserDialog(this, orderNo);
                break;
            case R.id.btSubmitComment:
                mPresenter.addComment(this, mOrderDetailEntity, mRatingBar.getRating());
                break;
            case R.id.flOpenDetail:
                // Each tap flips the flag; expanded shows the fee rows with an up arrow, collapsed
                // hides them with a down arrow.
                isOpenDetail = !isOpenDetail;
                if (isOpenDetail) {
                    llDetail.setVisibility(View.VISIBLE);
                    tvOpenDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableArrUp, null);
                } else {
                    llDetail.setVisibility(View.GONE);
                    tvOpenDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableArrDown, null);
                }
                break;
            case R.id.btReHearOrder:
                //判断是否评论完成
                mPresenter.checkCommentByServiceOn(this, mOrderDetailEntity,
                        mRatingBar.getRating());
                break;
            default:
                // When the flag is off, rightTopView is null, so no clicked view can match and
                // nothing happens.
                if (v == rightTopView) {//更多
                    morePopWindow.showAsDropDown(rightTopView, 0, -10);
                }
                break;
        }
    }

    @Override
    public void queryOrderDetailSuccess(OrderDetailEntity mOrderDetailEntity) {
        // Stored before the layout is built, so the click handlers and updateLayoutStatus have an
        // entity to work from.
        this.mOrderDetailEntity = mOrderDetailEntity;
        setLayoutData(mOrderDetailEntity);
        initOrderStatus2Layout(mOrderDetailEntity);
    }

    @Override
    public void checkCommentByOverCarSuccess() {
        //跳转到主页
        UiUtil.checkToMainActivity(this);
    }

    @Override
    public void serviceOnSuccess() {
        // Finishing this screen after opening the taking-orders screen keeps the detail page off
        // the back stack.
        HearOrderActivity.startThisActivity(this);
        finish();
    }

    @Override
    public void addCommentSuccess() {
        // Locking the bar stops the driver from changing a rating that was already sent.
        mRatingBar.setIsIndicator(true);
        tvScore.setText("感谢您的评分");
        btSubmitComment.setVisibility(View.GONE);
    }

    @Override
    public void updateLayoutStatus(OrderDetailEntity mOrderDetailEntity) {
        // Only a change of status rebuilds the status layout; addresses, avatar and time from the
        // first load are not refreshed. The stored entity is replaced only when the status
        // differs.
        if (this.mOrderDetailEntity.getStatus() != mOrderDetailEntity.getStatus()) {
            initOrderStatus2Layout(mOrderDetailEntity);
            this.mOrderDetailEntity = mOrderDetailEntity;
        }
    }

    private void setLayoutData(OrderDetailEntity mOrderDetailEntity) {
        // The passenger's message row is shown only when there is text; otherwise it is hidden.
        if (!TextUtils.isEmpty(mOrderDetailEntity.getTipsMessage())) {
            flUserRemark.setVisibility(View.VISIBLE);
            tvUserRemark.setText("乘客捎话：" + mOrderDetailEntity.getTipsMessage());
        } else {
            flUserRemark.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mOrderDetailEntity.getUserAvatar())) {
            ImageLoadFactory.getInstance().loadImage(mOrderDetailEntity.getUserAvatar(),
                    ivPhoto, ImageLoadUtil.getDefaultPassengerImageOptions());
        }
        // The call icon is enabled only when isTel equals 1; any other value disables it.
        ivCallPhone.setEnabled(mOrderDetailEntity.getIsTel() == 1);
        tvStartAddress.setText(mOrderDetailEntity.getDepartTitle());
        tvEndAddress.setText(mOrderDetailEntity.getArriveTitle());
        // Shows the creation time as year, month, day, hour and minute.
        tvTime.setText(TimeUtil.dateFormatToString(mOrderDetailEntity.getCreateTime().getDate(),
                "yyyy年MM月dd日 HH:mm"));
    }

    /**
     * The checks run in order: 1, 2, 4 and 5 count as going, 3 as unpaid, 7 as cancelled, and 6 or
     * 8 as finished. Any other value, for example 9, shows an error toast and closes the screen.
     */
    private void initOrderStatus2Layout(OrderDetailEntity mOrderDetailEntity) {
        int status = mOrderDetailEntity.getStatus();
        if (OrderUtils.isGoingOrder(status)) {
            processOrderGoing();
        } else if(OrderUtils.isNotPay(status)){
            processOrderNotPay(mOrderDetailEntity);
        }else if(OrderUtils.isCancel(status)){
            processOrderCancel(mOrderDetailEntity);
        }else if(OrderUtils.isFinish(status)){
            processOrderPay(mOrderDetailEntity);
            initCommentLayout(mOrderDetailEntity);
        }else{
            ToastUtil.showShort("订单状态异常");
            finish();
        }
    }

    private void initCommentLayout(OrderDetailEntity mOrderDetailEntity) {
        // A comment status of 2 means a rating already exists, so it is fetched and shown
        // read-only; any other value shows an editable rating.
        if (isCommentFinish(mOrderDetailEntity)) {
            //跟据评论状态决定是否获取评论
            mPresenter.queryCommentData(this, mOrderDetailEntity.getOrderNo());
        } else {
            llScore.setVisibility(View.VISIBLE);
            // Within this path the status is 6 or 8, so the submit button appears only for status
            // 6 and only outside taking-orders mode.
            if (!showHearOrderBtn && isOrderPay(mOrderDetailEntity)) {
                btSubmitComment.setVisibility(View.VISIBLE);
                //已支付才显示提交评论按钮
            }
            tvScore.setText("请评分");
        }
    }

    @Override
    public void queryCommentDataSuccess(CommentEntity entity) {
        llScore.setVisibility(View.VISIBLE);
        // The star string is parsed to a float for the bar, and the bar is locked because the
        // rating cannot be changed again.
        mRatingBar.setRating(NumberAgent.parserFloat(entity.getStar()));
        mRatingBar.setIsIndicator(true);
        tvScore.setText("感谢您的评分");
    }

    private boolean isOrderPay(OrderDetailEntity mOrderDetailEntity) {
        // True for status 4 or 6.
        return mOrderDetailEntity.getStatus() == 4 || mOrderDetailEntity.getStatus() == 6;
    }

    private boolean isCommentFinish(OrderDetailEntity mOrderDetailEntity) {
        return mOrderDetailEntity.getCommentStatus() == 2;
    }

    /**
     * A going order shows only its status and addresses; money, time, fee breakdown and rating are
     * all hidden.
     */
    private void processOrderGoing() {
        rlMoney.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        llCenterLine.setVisibility(View.GONE);
        flOpenDetail.setVisibility(View.GONE);
        tvStatus.setText("进行中");
        llScore.setVisibility(View.GONE);
    }

    private void processOrderPay(OrderDetailEntity mOrderDetailEntity) {
        tvStatus.setText("已支付");
        tvMoney.setText(mOrderDetailEntity.getPayPrice());
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, drawablePaySuccess, null, null);
        // A taxi-meter trip paid in cash shows a "cash collected" panel instead of the fare and
        // fee breakdown; every other paid order shows the price, the time and the breakdown.
        if (isTaxi(mOrderDetailEntity) && isCashPay(mOrderDetailEntity)) {
            //表订单 现金 已支付
            tvTaxiPay.setCompoundDrawablesWithIntrinsicBounds(null, drawablePaySuccess, null, null);
            tvTaxiPay.setText("已现金收款");
            flTaxiPay.setVisibility(View.VISIBLE);
            rlMoney.setVisibility(View.GONE);
            llCenterLine.setVisibility(View.GONE);
            flOpenDetail.setVisibility(View.GONE);
        } else {
            initDisplayItems(mOrderDetailEntity.getDisplayItems());
            flTaxiPay.setVisibility(View.GONE);
            rlMoney.setVisibility(View.VISIBLE);
            llCenterLine.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCashPay(OrderDetailEntity mOrderDetailEntity) {
        // Pay type 2 is treated as cash.
        return mOrderDetailEntity.getPayType() == 2;
    }

    private void processOrderNotPay(OrderDetailEntity mOrderDetailEntity) {
        llScore.setVisibility(View.GONE);
        // For a taxi-meter trip the status text and price are not set here; only the "not
        // collected" panel is shown.
        if (isTaxi(mOrderDetailEntity)) {
            //表订单 待现金结算
            tvTaxiPay.setCompoundDrawablesWithIntrinsicBounds(null, drawableUnPay, null, null);
            tvTaxiPay.setText("未收款");
            flTaxiPay.setVisibility(View.VISIBLE);
            rlMoney.setVisibility(View.GONE);
            llCenterLine.setVisibility(View.GONE);
            flOpenDetail.setVisibility(View.GONE);
        } else {
            tvStatus.setText("待支付");
            rlMoney.setVisibility(View.VISIBLE);
            llCenterLine.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvMoney.setText(mOrderDetailEntity.getPayPrice());
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, drawableUnPay, null, null);
            initDisplayItems(mOrderDetailEntity.getDisplayItems());
        }
    }

    private boolean isTaxi(OrderDetailEntity mOrderDetailEntity) {
        // Trip type 3 marks a meter-priced trip and selects the cash-handling layouts.
        return mOrderDetailEntity.getTripType() == 3;//是否是表订单
    }

    private void processOrderCancel(OrderDetailEntity mOrderDetailEntity) {
        tvStatus.setText("已取消");
        tvMoney.setText(mOrderDetailEntity.getPayPrice());
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, drawablePayCancel, null, null);
        llScore.setVisibility(View.GONE);
        // A cancelled order hides the money, breakdown and rating and shows the cancel reason
        // panel instead.
        rlMoney.setVisibility(View.GONE);
        llCenterLine.setVisibility(View.GONE);
        flOpenDetail.setVisibility(View.GONE);
        llCancelLayout.setVisibility(View.VISIBLE);
        // Cancel types 2, 3 and 4 map to passenger, driver and system messages; any other value
        // leaves the description text unchanged.
        if (mOrderDetailEntity.getCancelType() == 2) {
            tvCancelDesc.setText("乘客已取消订单！");
        } else if (mOrderDetailEntity.getCancelType() == 3) {
            tvCancelDesc.setText("您已取消订单！");
        } else if (mOrderDetailEntity.getCancelType() == 4) {
            tvCancelDesc.setText("系统已取消订单！");
        }
    }


    /**
     * 初始化 费用明细的 金额
     */
    public void initDisplayItems(List<OrderDetailEntity.DisplayItem> displayItems) {
        // The toggle is shown even when the list is null or empty.
        flOpenDetail.setVisibility(View.VISIBLE);
        if (displayItems != null && displayItems.size() > 0) {
            // Old rows are cleared only when there are new ones, so a rebuild from
            // updateLayoutStatus does not duplicate rows; a null or empty list leaves any earlier
            // rows in place.
            llDetail.removeAllViews();
            for (int i = 0; i < displayItems.size(); i++) {
                OrderDetailEntity.DisplayItem displayItem = displayItems.get(i);
                View itemView = View.inflate(this, R.layout.item_pay_detail_item, null);
                TextView tvLeft = (TextView) itemView.findViewById(R.id.tvLeft);
                TextView tvRight = (TextView) itemView.findViewById(R.id.tvRight);
                // Description and amount are parsed as HTML, so markup sent by the server is
                // rendered as styled text.
                tvLeft.setText(Html.fromHtml(displayItem.getDesc()));
                tvRight.setText(Html.fromHtml(displayItem.getAmountDesc()));
                llDetail.addView(itemView);
            }
        }
    }
}
