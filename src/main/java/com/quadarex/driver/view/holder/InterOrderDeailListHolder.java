/*
 * Binds one passenger sub-order to a list row and turns taps and slides on that row into order
 * actions. fillData stores the item, its group order number and a paid flag in fields. It then
 * sets texts, icons and button states from the item's trip and pay status codes. onClick and
 * onSlideSuccess read those fields later, so fillData must run before either can act on the right
 * order. A slide re-reads the order from the server and advances the trip by the fresh status
 * rather than the status shown on the row, and whether the message dot shows is remembered per
 * order number in preferences.
 */
package com.quadarex.driver.view.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.InterSubOrderItemEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.inter.order.confirmreceipt.ConfirmReceiptActivity;
import com.quadarex.driver.view.business.inter.order.detail.InterOrderDetailActivity;
import com.quadarex.driver.view.business.inter.order.detaillist.InterOrderDetailListPresenter;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.dialog.InterMoreDialog;
import com.quadarex.driver.view.custom.popuwindow.MessagePopupWindow;
import com.quadarex.driver.view.custom.slide.InterSlideButton;

import java.util.List;

/**
 * The holder is its own click and slide listener, so the row, the four icons, the detail button
 * and the slide button all route back into onClick and onSlideSuccess.
 */
public class InterOrderDeailListHolder extends RecyclerView.ViewHolder implements View.OnClickListener, InterSlideButton.OnSlideButtonListener {
    private final InterOrderDetailListPresenter mPresenter;
    private final CommonPresenter commonPresenter;
    private Activity mActivity;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private ImageView ivPassengerHeadImage, ivMessage, ivPhone, ivNavigation, ivMore, ivRedPoint;
    private TextView tvPassengerPhone, tvStartTime, tvStartLocation, tvEndLocation, tvChildOrderMoney, tvChildOrderPeopleNumber, tvTripStatus, tvPayStatus, tvOrderDetaiListRank;
    private Button btCheckDetail;
    private InterSlideButton mSlideButton;
    private LinearLayout llPlace;
    /**
     * Starts as an empty item so clicks never see a null field; each fillData replaces it with the
     * row's current item.
     */
    private InterSubOrderItemEntity entity = new InterSubOrderItemEntity();
    /**
     * Stays -1 until the first fillData; it is passed to the detail screen and to the arrive call.
     */
    private int mGroupOrderNo = -1;
    /**
     * Decides where btCheckDetail leads: false opens the confirm receipt screen, true opens the
     * order detail screen. setPayStatus rewrites it on each bind; before the first bind it is
     * true.
     */
    boolean isPay = true;

    public InterOrderDeailListHolder(Context mContext, View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        // The cast throws unless the holder is created with an Activity context, which the
        // dialogs, popup and navigation calls need.
        mActivity = (Activity) mContext;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        bindViews(itemView);
        mPresenter = new InterOrderDetailListPresenter(mContext);
        commonPresenter = new CommonPresenter(mContext);
        itemView.setOnClickListener(this);
    }

    private void bindViews(View itemView) {
        btCheckDetail = (Button) itemView.findViewById(R.id.btCheckDetail);
        llPlace = (LinearLayout) itemView.findViewById(R.id.llPlace);
        ivPassengerHeadImage = (ImageView) itemView.findViewById(R.id.ivPassengerHeadImage);
        tvPassengerPhone = (TextView) itemView.findViewById(R.id.tvPassengerPhone);
        ivMessage = (ImageView) itemView.findViewById(R.id.ivMessage);
        ivRedPoint = (ImageView) itemView.findViewById(R.id.ivRedPoint);
        ivPhone = (ImageView) itemView.findViewById(R.id.ivPhone);
        ivNavigation = (ImageView) itemView.findViewById(R.id.ivNavigation);
        tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
        tvStartLocation = (TextView) itemView.findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) itemView.findViewById(R.id.tvEndLocation);
        tvChildOrderMoney = (TextView) itemView.findViewById(R.id.tvChildOrderMoney);
        tvChildOrderPeopleNumber = (TextView) itemView.findViewById(R.id.tvChildOrderPeopleNumber);
        tvTripStatus = (TextView) itemView.findViewById(R.id.tvTripStatus);
        tvPayStatus = (TextView) itemView.findViewById(R.id.tvPayStatus);
        ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
        tvOrderDetaiListRank = (TextView) itemView.findViewById(R.id.tvOrderDetaiListRank);
        mSlideButton = (InterSlideButton) itemView.findViewById(R.id.mSlideButton);
        mSlideButton.setOnSlideButtonListener(this);
        // This is only the starting style; setTripStatus switches the slide style per status on
        // each bind.
        mSlideButton.setStyleGreen();
        ivMore.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        ivNavigation.setOnClickListener(this);
        btCheckDetail.setOnClickListener(this);
    }

    /**
     * The dot shows only while the order has tips text and its per-order preference flag is still
     * true, meaning the message icon has not yet been tapped for that order.
     */
    private void showRedPoint(InterSubOrderItemEntity entity){
        if(StringUtil.isEmptyString(entity.getTipsMessage())){
            ivRedPoint.setVisibility(View.GONE);
        }else {
            if(IsFirstMessageChecked(entity.getOrderNo())){
                ivRedPoint.setVisibility(View.VISIBLE);
            }else{
                ivRedPoint.setVisibility(View.GONE);
            }
        }

    }
    public void fillData(InterSubOrderItemEntity entity, List<InterSubOrderItemEntity> list, int position, int businessType, int mGroupOrderNo) {
        this.mGroupOrderNo = mGroupOrderNo;
        this.entity = entity;
        String passengerPhone = entity.getUserMobile();
        // Shows only the last four characters, e.g. 13800001234 becomes 尾号：1234. Empty numbers, or
        // numbers of five characters or fewer, show just the prefix.
        if (!TextUtils.isEmpty(passengerPhone) && passengerPhone.length() > 5) {
            String end = passengerPhone.substring(passengerPhone.length() - 4);
            tvPassengerPhone.setText("尾号：" + end);
        } else {
            tvPassengerPhone.setText("尾号：");
        }
        // Reset on every bind, because the same holder is reused for other items.
        mSlideButton.resetPage();
        tvOrderDetaiListRank.setText(entity.getUserFlag() + "");
        tvChildOrderMoney.setText(entity.getPrice() + "元");
        tvEndLocation.setText(entity.getArriveTitle());
        tvStartLocation.setText(entity.getDepartTitle());
        tvChildOrderPeopleNumber.setText(entity.getNumbers() + "人");
        // Formats from both the depart time and the merged depart time; the pattern appends the 出发
        // suffix.
        tvStartTime.setText(DepartTime2MergeDepartTime.timestampChange(entity.getDepartTime(), entity.getMergeDepartTime(), "MM月dd日 HH:mm 出发"));
        // 加载乘客头像
        if (!TextUtils.isEmpty(entity.getUserAvatar())) {
            ImageLoadFactory.getInstance().loadImage(entity.getUserAvatar(), ivPassengerHeadImage, ImageLoadUtil.getDefaultPassengerImageOptions());
        }
        // The icon appears only when there is tips text; showRedPoint then decides the dot drawn
        // over it.
        ivMessage.setVisibility(!TextUtils.isEmpty(entity.getTipsMessage()) ? View.VISIBLE : View.GONE);
        showRedPoint(entity);
        // setPayStatus runs before setTripStatus, and setTripStatus sets btCheckDetail's
        // visibility for every status, so the trip step has the last word on that button.
        setPayStatus(entity.getStatus(), entity.getPayStatus());
        setTripStatus(entity.getTripStatus(), businessType);
        setNavigation(entity.getTripStatus());
        // Selected when isTel is 1, matching the check in onClick that chooses the user call
        // dialog over the customer dialog.
        ivPhone.setSelected(entity.getIsTel() == 1);
    }

    /**
     * Only trip statuses 4 to 6 keep the icon clickable. setClickable(false) overrides the
     * clickable flag that setOnClickListener turned on in bindViews, so taps on the greyed icon
     * never reach onClick.
     */
    private void setNavigation(int tripType) {
        if (tripType == 4 || tripType == 5 || tripType == 6) {
            ivNavigation.setClickable(true);
            ivNavigation.setImageResource(R.drawable.selector_inter_navigation_btn);
        } else {
            ivNavigation.setClickable(false);
            ivNavigation.setImageResource(R.drawable.ic_inter_navigation_active);
        }
    }

    /**
     * Maps the trip status to a label, a colour and one action. Statuses 1 to 6 use the slide
     * button, except that 1 to 3 hide it under business type 1 or 2. Statuses 7 to 10 use the
     * detail button. Example: status 5 shows 执行中 with a yellow 接到乘客 slide; status 9 shows 已取消 with
     * a disabled detail button.
     */
    private void setTripStatus(int tripStatus, int businessType) {
        switch (tripStatus) {
            case 1:
            case 2:
            case 3:
                tvTripStatus.setText("待执行");
                tvTripStatus.setTextColor(0xff00baff);
                btCheckDetail.setVisibility(View.GONE);
                // For business types 1 and 2 a pending trip gets neither the slide nor the detail
                // button.
                if (businessType == 1 || businessType == 2) {
                    mSlideButton.setVisibility(View.GONE);
                } else {
                    mSlideButton.setVisibility(View.VISIBLE);
                    mSlideButton.setText("执行订单");
                    mSlideButton.setStyleGreen();
                }
                break;
            case 4:
                tvTripStatus.setText("执行中");
                tvTripStatus.setTextColor(0xff00baff);
                mSlideButton.setVisibility(View.VISIBLE);
                btCheckDetail.setVisibility(View.GONE);
                mSlideButton.setText("到达出发地");
                mSlideButton.setStyleGreen();
                break;
            case 5:
                tvTripStatus.setText("执行中");
                tvTripStatus.setTextColor(0xff00baff);
                mSlideButton.setVisibility(View.VISIBLE);
                btCheckDetail.setVisibility(View.GONE);
                mSlideButton.setText("接到乘客");
                mSlideButton.setStyleYellow();
                break;
            case 6:
                tvTripStatus.setText("执行中");
                tvTripStatus.setTextColor(0xff00baff);
                mSlideButton.setVisibility(View.VISIBLE);
                btCheckDetail.setVisibility(View.GONE);
                mSlideButton.setText("到达目的地");
                mSlideButton.setStyleRed();

                break;
            case 7:
            case 8:
            case 10:
                tvTripStatus.setText("已完成");
                tvTripStatus.setTextColor(0xff2dde9b);
                mSlideButton.setVisibility(View.GONE);
                btCheckDetail.setVisibility(View.VISIBLE);
                btCheckDetail.setEnabled(true);
                break;
            case 9:
                tvTripStatus.setTextColor(0xffcccccc);
                tvTripStatus.setText("已取消");
                mSlideButton.setVisibility(View.GONE);
                btCheckDetail.setVisibility(View.VISIBLE);
                btCheckDetail.setEnabled(false);
                break;
            // Unknown statuses clear the label and hide both actions; the text colour keeps
            // whatever the previous bind set.
            default:
                tvTripStatus.setText("");
                btCheckDetail.setVisibility(View.GONE);
                mSlideButton.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * The first argument is the item's status field, not its trip status. Any non-zero pay status
     * counts as refunded. With pay status 0, only statuses 4 to 6 count as paid. Example:
     * payStatus 0 with status 5 gives 已支付 and isPay true; payStatus 0 with status 7 gives 未支付 and
     * isPay false.
     */
    private void setPayStatus(int tripStatus, int payStatus) {
        if (payStatus != 0) {
            // 已退款
            tvPayStatus.setTextColor(0xffcccccc);
            tvPayStatus.setText("已退款");
            // This runs before setTripStatus, which sets btCheckDetail again afterwards.
            if (tripStatus == 7) {
                btCheckDetail.setVisibility(View.VISIBLE);
                btCheckDetail.setEnabled(false);
            }
            isPay = false;
        } else {
            if(tripStatus == 4 || tripStatus == 5 || tripStatus == 6){
                tvPayStatus.setText("已支付");
                tvPayStatus.setTextColor(Color.parseColor("#FF577C"));
                isPay = true;
            }else{
                tvPayStatus.setText("未支付");
                tvPayStatus.setTextColor(0xffffac07);
                isPay = false;
            }
        }

    }

    /**
     * 不是第一次查看
     */
    public void isNotFirstCheck(String orderNo){
        // The key joins a fixed prefix with the order number, so the flag is kept per order and
        // survives rebinding and restarts.
        PrefManager.setPrefBoolean("isFirstCheckMessage|"+orderNo,false);
    }

    /**
     * 是否是第一次查看
     */
    public boolean IsFirstMessageChecked(String orderNo){
        // Defaults to true when nothing is stored, so an order counts as unread until
        // isNotFirstCheck has been called for it.
        return PrefManager.getPrefBoolean("isFirstCheckMessage|"+orderNo, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCheckDetail:
                // isPay holds the value left by the last setPayStatus call for this row.
                if(!isPay){
                    ConfirmReceiptActivity.startThisActivity(entity.getOrderNo(),mContext);
                }else{
                    InterOrderDetailActivity.startThisActivity(entity.getOrderNo(),mGroupOrderNo, mContext);
                }
                break;
            case R.id.ivNavigation:
                // Routes from the last known position. For trip statuses 4 and 5 it goes to the
                // departure point; for 6 and any other status it goes to the arrival point.
                LatLng lastKnowLatLng = MyLocationManager.getInstance().getLastKnowLatLng();
                NaviLatLng startLatLng = new NaviLatLng(lastKnowLatLng.latitude, lastKnowLatLng.longitude);
                NaviLatLng endNaviLatLng;
                if (entity.getTripStatus() == 4 || entity.getTripStatus() == 5) {
                    endNaviLatLng = new NaviLatLng(entity.getDepartLat(), entity.getDepartLng());
                } else if (entity.getTripStatus() == 6) {
                    endNaviLatLng = new NaviLatLng(entity.getArriveLat(), entity.getArriveLng());
                } else {
                    endNaviLatLng = new NaviLatLng(entity.getArriveLat(), entity.getArriveLng());
                }
                NaviActivity.selectNavi(mActivity, startLatLng, endNaviLatLng);
                break;
            case R.id.ivPhone:
                // isTel 1 opens the call dialog for this order's user; any other value offers the
                // customer dialog instead.
                if (entity.getIsTel() == 1) {
                    commonPresenter.callUserDialog(mActivity, entity.getOrderNo());
                } else {
                    commonPresenter.callCustomerDialog(mActivity);
                }
                break;
            case R.id.ivMore:
                InterMoreDialog moreDialog = new InterMoreDialog(mActivity, entity.getOrderNo());
                moreDialog.show();
                break;
            case R.id.ivMessage:
                // Tapping with tips text stores the read flag for the order and hides the dot at
                // once, without waiting for a rebind.
                if(!StringUtil.isEmptyString(entity.getTipsMessage())) {
                    if(IsFirstMessageChecked(entity.getOrderNo())){
                        isNotFirstCheck(entity.getOrderNo());
                    }
                    ivRedPoint.setVisibility(View.GONE);
                    MessagePopupWindow popupWindow = new MessagePopupWindow(mActivity, entity.getTipsMessage());
                    // Centres the popup under the icon, then shifts it left by a third of the icon
                    // width. Example: popup 300 px and icon 60 px give -150 + 30 - 20 = -140; each
                    // term is truncated by integer division.
                    int xPos = -popupWindow.getWidth() / 2 + ivMessage.getWidth() / 2 - ivMessage.getWidth() / 3;
                    popupWindow.showAsDropDown(ivMessage, xPos, 0);
                }
                break;
        }
    }

    @Override
    public void onSlideSuccess() {
        // The order is fetched again so the step taken follows the server's trip status, not the
        // label on the row. 4 departs, 5 picks up the passenger, 6 arrives and 3 starts the order;
        // any other status does nothing.
        commonPresenter.queryOrderDetail(entity.getOrderNo(), new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity mHttpClientEntity) {
                OrderDetailEntity mOrderDetailEntity = (OrderDetailEntity) mHttpClientEntity.getObj();
                if (mOrderDetailEntity.getTripStatus() == 4) {
                    mPresenter.depart(mOrderDetailEntity.getOrderNo(), InterOrderDeailListHolder.this);
                } else if (mOrderDetailEntity.getTripStatus() == 5) {
                    mPresenter.pickPassenger(mOrderDetailEntity.getOrderNo(), InterOrderDeailListHolder.this);
                } else if (mOrderDetailEntity.getTripStatus() == 6) {
                    /**
                     * 判断是否已支付 已支付为true  未支付为false
                     */
                    boolean isPay = mOrderDetailEntity.getOrderPayStatus().equals("1") ? true : false;
                    mPresenter.arrive(isPay, mOrderDetailEntity.getOrderNo(), mGroupOrderNo, InterOrderDeailListHolder.this);
                } else if (mOrderDetailEntity.getTripStatus() == 3) {
                    // For the inter and net taxi business types, status 3 executes the whole group
                    // by its group order id instead of starting this single order.
                    if(UserEntity.getInstance().getBusinessType() != UserEntity.BUSINESS_TYPE_INTER
                            && UserEntity.getInstance().getBusinessType() != UserEntity.BUSINESS_TYPE_NET_TAXI){
                        mPresenter.startOrder(mOrderDetailEntity.getOrderNo(), InterOrderDeailListHolder.this);
                    }else{
                        mPresenter.executeGroupOrder(null,mOrderDetailEntity.getGroupOrderId());
                    }
                }
            }

            @Override
            public void onError(HttpClientEntity mHttpClientEntity) {

            }
        });

    }
}
