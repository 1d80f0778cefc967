/*
 * Shows one order's details and lets the user rate the passenger. onCreate reads orderNo, and
 * groupOrderNo when present, then has the presenter fetch the order. The presenter calls
 * queryOrderDetailSuccess, which fills the header, pay method, comment section and fare breakdown.
 * Pull-to-refresh and retry both run the same query again. The click handlers for rating and
 * messages read mOrderDetailEntity, which is set only after a successful load. After a rating is
 * saved for a grouped order, the group's status decides whether the screen closes or the order
 * list opens.
 */
package com.quadarex.driver.view.business.inter.order.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.CommentEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.inter.InterSubOrderListEntity;
import com.quadarex.driver.event.InterOrderListExecuteEvent;
import com.quadarex.driver.event.RefreshGroupOrderListEvent;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.inter.order.list.InterOrderListActivity;
import com.quadarex.driver.view.custom.popuwindow.MessagePopupWindow;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 行程订单
 */
public class InterOrderDetailActivity extends SecondaryActivity implements InterOrderDetailView, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private PullToRefreshScrollView mPullToRefreshScrollView;

    private TextView tvOrderDetaiListRank;
    private ImageView ivPassengerHeadImage;
    private ImageView ivMessage;
    private TextView tvPassengerPhone;
    private ImageView ivRedPoint;
    private TextView tvStartTime;
    private TextView tvStartLocation;
    private TextView tvEndLocation;
    private LinearLayout llCenterLine;
    private LinearLayout llOpenDetail;
    private ImageView ivOpenDetail;
    private LinearLayout llDetail;
    private LinearLayout llScore;
    private RatingBar mRatingBar;
    private TextView tvScore;
    private Button btSubmitComment;
    /**
     * Flips on each click of llOpenDetail; it starts false, so the first click expands the
     * breakdown.
     */
    private boolean isOpenDetail;
    /**
     * Target height for the expand animation, rebuilt by initDisplayItems as 50dp per fare row;
     * for example, three rows give 150dp converted to pixels.
     */
    private int hiddenLayoutHeight = 0;
    private LinearLayout rlMoney;// 金额
    private TextView tvMoney;
    private TextView tvTaxiPay;//的士费用

    private InterOrderDetailPresenter mPresenter;
    private FrameLayout flCashPay;
    /**
     * Read once from the intent and reused by refresh and retry, so every reload fetches the same
     * order.
     */
    private String orderNo;
    private TextView tv_payWay;

    /**
     * Null until the first successful load; set only by queryOrderDetailSuccess.
     */
    private OrderDetailEntity mOrderDetailEntity;
    /**
     * -1 means the screen was opened without a group; addCommentSuccess skips the group follow-up
     * in that case.
     */
    private int groupOrderNo = -1;

    /**
     * Opens the screen for a single order, leaving groupOrderNo at -1.
     */
    public static void startThisActivity(String orderNo, Context mContext) {
        Intent intent = new Intent(mContext, InterOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        mContext.startActivity(intent);
    }

    /**
     * Opens the screen for an order inside a group, so a saved rating triggers the group status
     * check.
     */
    public static void startThisActivity(String orderNo, int groupOrderNo, Context mContext) {
        Intent intent = new Intent(mContext, InterOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("groupOrderNo", groupOrderNo);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_order_detail);
        setTitleView("订单详情");
        orderNo = getIntent().getStringExtra("orderNo");
        // Falls back to -1 when the extra is absent, which is the case for the single-order
        // starter.
        groupOrderNo = getIntent().getIntExtra("groupOrderNo", -1);
        findViews();

        mPresenter = new InterOrderDetailPresenter(this);
        // The first load; the presenter reports back through the InterOrderDetailView callbacks.
        mPresenter.queryOrderDetail(this, orderNo);
    }

    private void refreshData() {
        mPresenter.queryOrderDetail(this, orderNo);
    }

    private void findViews() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshScrollView);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        tvOrderDetaiListRank = (TextView) findViewById(R.id.tvOrderDetaiListRank);
        ivPassengerHeadImage = (ImageView) findViewById(R.id.ivPassengerHeadImage);
        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        tvPassengerPhone = (TextView) findViewById(R.id.tvPassengerPhone);
        ivRedPoint = (ImageView) findViewById(R.id.ivRedPoint);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvStartLocation = (TextView) findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) findViewById(R.id.tvEndLocation);
        rlMoney = (LinearLayout) findViewById(R.id.rlMoney);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        llCenterLine = (LinearLayout) findViewById(R.id.llCenterLine);
        llOpenDetail = (LinearLayout) findViewById(R.id.llOpenDetail);
        ivOpenDetail = (ImageView) findViewById(R.id.ivOpenDetail);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);
        llScore = (LinearLayout) findViewById(R.id.llScore);
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
        tv_payWay = (TextView) findViewById(R.id.tv_payWay);
        // fromUser is not checked, so a setRating call from code also shows the submit button.
        // queryCommentDataSuccess relies on hiding the button again after its setRating call.
        // btSubmitComment is assigned later in this method, which works because the listener runs
        // only on later rating changes.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (btSubmitComment.getVisibility() != View.VISIBLE) {
                    btSubmitComment.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 300 ms delay lets layout include the newly shown button before
                            // scrolling to the bottom.
                            mPullToRefreshScrollView.getRefreshableView().scrollTo(0, mPullToRefreshScrollView.getRefreshableView().getHeight());
                        }
                    }, 300);

                }

            }
        });
        tvScore = (TextView) findViewById(R.id.tvScore);
        btSubmitComment = (Button) findViewById(R.id.btSubmitComment);

        llOpenDetail.setOnClickListener(this);
        btSubmitComment.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
    }

    /**
     * The red point shows only when there is a tips message and the stored flag is still true. The
     * flag defaults to true and is cleared the first time any message popup is opened.
     */
    private void showRedPoint() {
        if (StringUtil.isEmptyString(mOrderDetailEntity.getTipsMessage())) {
            ivRedPoint.setVisibility(View.GONE);
        } else {
            if (IsFirstMessageChecked()) {
                ivRedPoint.setVisibility(View.VISIBLE);
            } else {
                ivRedPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRetryClick() {
        mPresenter.queryOrderDetail(this, orderNo);
    }

    /**
     * The key is a fixed string, so clearing it affects the red point on every order, not just
     * this one.
     */
    public void isNotFirstCheck() {
        PrefManager.setPrefBoolean("isFirstCheckMessage", false);
    }


    public boolean IsFirstMessageChecked() {
        return PrefManager.getPrefBoolean("isFirstCheckMessage", true);
    }

    /**
     * 创建展开动画
     *
     * @param view
     * @param start
     * @param end
     * @return
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // Each animation frame writes the animated value into the view's layout height, so the
        // view grows or shrinks from start to end in pixels.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * 隐藏Item内容
     *
     * @param view
     */
    private void animateClose(final View view) {
        // Starts the collapse from the current on-screen height, so a partly expanded view
        // collapses smoothly.
        int origHeight = view.getHeight();

        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the height reaches 0, GONE removes the view from layout until animateOpen
                // makes it visible again.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /*旋转180度*/
    private void animationIvOpen() {
        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the arrow in its rotated position after the 100 ms animation ends.
        animation.setFillAfter(true);
        animation.setDuration(100);
        ivOpenDetail.startAnimation(animation);
    }

    /*旋转180度回去*/
    private void animationIvClose() {
        RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(100);
        ivOpenDetail.startAnimation(animation);
    }

    /**
     * 显示Item内容
     *
     * @param view
     */
    private void animateOpen(View view) {
        // The view must be VISIBLE before the height grows from 0. If there are no fare rows,
        // hiddenLayoutHeight is 0 and nothing expands.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, hiddenLayoutHeight);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llOpenDetail://显示详情
                //并改变箭头方向
                isOpenDetail = !isOpenDetail;
                if (isOpenDetail) {
                    animateOpen(llDetail);
                    animationIvOpen();
                } else {
                    animateClose(llDetail);
                    animationIvClose();
                }
                break;
            case R.id.btSubmitComment://提交评分
                // The presenter ignores the tap when the order is already rated or the rating is
                // 0.
                mPresenter.addComment(this, mOrderDetailEntity, mRatingBar.getRating());

                break;
            case R.id.ivMessage:
                // The popup opens only for a non-empty message. Opening it clears the global
                // first-check flag, so the red point stays hidden afterwards.
                if (!StringUtil.isEmptyString(mOrderDetailEntity.getTipsMessage())) {
                    if (IsFirstMessageChecked()) {
                        isNotFirstCheck();
                    }
                    ivRedPoint.setVisibility(View.GONE);
                    MessagePopupWindow popuwindow = new MessagePopupWindow(this, mOrderDetailEntity.getTipsMessage());
                    popuwindow.showAsDropDown(ivMessage, 0, 0);
                }
                break;
        }
    }


    @Override
    public void queryOrderDetailSuccess(OrderDetailEntity entity) {
        // The field must be set first, because setLayoutData calls showRedPoint, which reads
        // mOrderDetailEntity.
        this.mOrderDetailEntity = entity;
        setLayoutData(mOrderDetailEntity);
        initOrderStatus2Layout(mOrderDetailEntity);
    }

    private void initOrderStatus2Layout(OrderDetailEntity entity) {
        initCommentLayout(entity);
        processOrderPay(entity);
    }

    private void processOrderPay(OrderDetailEntity entity) {
        tvMoney.setText(entity.getPayPrice());
        initDisplayItems(entity.getDisplayItems());
    }

    private void setLayoutData(OrderDetailEntity entity) {
        // Appending an empty string passes text instead of an int, which TextView.setText would
        // treat as a resource id.
        tvOrderDetaiListRank.setText(entity.getUserFlag() + "");
        String phoneString = "";
        if (!TextUtils.isEmpty(entity.getUserMobile())) {
            // Shows the last four digits only when the number is longer than five characters. For
            // example, "13800001234" shows "1234", while a five-character value is shown whole.
            if (entity.getUserMobile().length() > 5) {
                phoneString = entity.getUserMobile().substring(entity.getUserMobile().length() - 4, entity.getUserMobile().length());
            } else
                phoneString = entity.getUserMobile();
        }
        tvPassengerPhone.setText("尾号：" + phoneString);
        if (!TextUtils.isEmpty(entity.getUserAvatar())) {
            // The avatar is loaded only when a URL is present; otherwise the layout's own image
            // stays.
            ImageLoadFactory.getInstance().loadImage(entity.getUserAvatar(), ivPassengerHeadImage, ImageLoadUtil.getDefaultPassengerImageOptions());
        }
        tvStartLocation.setText(entity.getDepartTitle());
        tvEndLocation.setText(entity.getArriveTitle());
        tvStartTime.setText(DepartTime2MergeDepartTime.timestampChange(entity.getDepartTime(), entity.getMergeDepartTime(), "MM月dd日 HH:mm") + " 出发");

        showRedPoint();
        // The message icon is hidden when there is no tips message, so the ivMessage click path
        // only runs when one exists.
        ivMessage.setVisibility(!TextUtils.isEmpty(entity.getTipsMessage()) ? View.VISIBLE : View.GONE);

        refreshPayWay(entity);
    }

    private void refreshPayWay(OrderDetailEntity entity) {
        // A payType other than 1, 2 or 3 leaves tv_payWay's text and icon as the layout set them.
        Drawable payIcon = getResources().getDrawable(R.drawable.online);
        int payType = entity.getPayType();
        switch (payType) {
            case 1:
                tv_payWay.setText("线上支付");
                payIcon = getResources().getDrawable(R.drawable.online);
                // setCompoundDrawables does not size the drawable itself, so the bounds must be
                // set first or the icon would not appear.
                payIcon.setBounds(0, 0, payIcon.getMinimumWidth(), payIcon.getMinimumHeight());
                tv_payWay.setCompoundDrawables(payIcon, null, null, null);
                break;
            case 2:
                tv_payWay.setText("现金支付");
                payIcon = getResources().getDrawable(R.drawable.renminbi);
                payIcon.setBounds(0, 0, payIcon.getMinimumWidth(), payIcon.getMinimumHeight());
                tv_payWay.setCompoundDrawables(payIcon, null, null, null);
                break;
            case 3:
                tv_payWay.setText("二维码支付");
                payIcon = getResources().getDrawable(R.drawable.qrcode);
                payIcon.setBounds(0, 0, payIcon.getMinimumWidth(), payIcon.getMinimumHeight());
                tv_payWay.setCompoundDrawables(payIcon, null, null, null);
                break;
        }


    }

    /**
     * 初始化评价
     *
     * @param orderDetail
     */
    private void initCommentLayout(OrderDetailEntity orderDetail) {
        // Status 2 means a comment already exists, so its stored rating is fetched. Otherwise the
        // rating bar stays editable, with the submit button hidden until the user picks stars.
        if (isCommentFinish(orderDetail)) {
            mPresenter.queryCommentData(this, orderDetail.getOrderNo());
        } else {
            llScore.setVisibility(View.VISIBLE);
            btSubmitComment.setVisibility(View.GONE);
            tvScore.setText("对乘客的评价会保密，请放心评价");
        }
    }

    private boolean isCommentFinish(OrderDetailEntity orderDetail) {
        // Uses the same status-2 rule as the presenter's isComment; the two must stay in sync.
        return orderDetail.getCommentStatus() == 2;
    }

    @Override
    public void onRefreshComplete() {
        // The presenter calls this after both success and error, so the pull indicator always
        // stops.
        mPullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void queryCommentDataSuccess(CommentEntity commentData) {
        llScore.setVisibility(View.VISIBLE);
        // This triggers the rating listener, which shows the submit button; the button is hidden
        // again below, so that order must stay.
        mRatingBar.setRating(NumberAgent.parserFloat(commentData.getStar()));
        // Indicator mode makes the stored rating read-only.
        mRatingBar.setIsIndicator(true);
        tvScore.setText("感谢您的评分");
        btSubmitComment.setVisibility(View.GONE);

    }

    @Override
    public void addCommentSuccess() {
        mRatingBar.setIsIndicator(true);
        tvScore.setText("感谢您的评分");
        btSubmitComment.setVisibility(View.GONE);
        // Only grouped orders check the group status after rating; errors from that request are
        // ignored.
        if (groupOrderNo != -1) {
            NetClient netClient = ClientFactory.getInstance();
            netClient.addParam("groupOrderNo", groupOrderNo + "");
            netClient.send(NetApi.URL.SUB_ORDER_LIST, new HttpRequestCallBack(mContext, TypeToken.get(InterSubOrderListEntity.class)) {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    InterSubOrderListEntity entity = (InterSubOrderListEntity) httpClientEntity.getObj();
                    int groupStatus = entity.getGroupStatus();
                    // Group status 3 closes this screen. Status 4 posts both refresh events and
                    // opens the order list. Any other status leaves the screen as it is.
                    if (groupStatus == 3) {
                        InterOrderDetailActivity.this.finish();
                    } else if (groupStatus == 4) {
                        EventBus.getDefault().post(new RefreshGroupOrderListEvent());
                        EventBus.getDefault().post(new InterOrderListExecuteEvent());
                        InterOrderListActivity.startThisActivity(InterOrderDetailActivity.this);
                    }
                }

                @Override
                public void onError(HttpClientEntity httpClientEntity) {

                }
            });
        }
    }


    public void initDisplayItems(List<OrderDetailEntity.DisplayItem> displayList) {
        // The expander is shown even when the list is null or empty; in that case the old rows and
        // hiddenLayoutHeight are kept.
        llOpenDetail.setVisibility(View.VISIBLE);
        if (displayList != null && displayList.size() > 0) {
            // Clearing the rows and the height first stops a refresh from adding duplicate rows or
            // a larger animation target.
            llDetail.removeAllViews();
            hiddenLayoutHeight = 0;
            for (int i = 0; i < displayList.size(); i++) {
                OrderDetailEntity.DisplayItem item = displayList.get(i);
                View view = View.inflate(this, R.layout.item_pay_detail_item, null);
                TextView tvLeft = (TextView) view.findViewById(R.id.tvLeft);
                TextView tvRight = (TextView) view.findViewById(R.id.tvRight);
                // The description and amount are read as HTML, so the server can send markup in
                // them.
                tvLeft.setText(Html.fromHtml(item.getDesc()));
                tvRight.setText(Html.fromHtml(item.getAmountDesc()));
                // The height is a fixed 50dp per row, not measured. Rows taller than that would be
                // cut off when expanded.
                hiddenLayoutHeight += Util.dipToPx(App.getContext(), 50);
                llDetail.addView(view);
            }
            llDetail.requestLayout();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-to-refresh reloads the whole order, which also rebuilds the comment and fare
        // sections.
        refreshData();
    }
}
