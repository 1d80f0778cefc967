/*
 * Adapts an InterScheduleListProvideIdEntity into a list of grouped schedule orders, one row per
 * entry of its order list. Each row has a collapsed and an expanded layout, and the open flag
 * stored on the row's entity chooses between them. Expanding fills a container with one freshly
 * inflated view per sub-order. The pagePosition value given through setPagePosition decides which
 * assign, reassign and cancel buttons appear and which status text sub-orders show. Taps open
 * AssignDriverActivity or pass the group order number and the fragment view to the presenter's
 * cancelAssignProviderId.
 */
package com.quadarex.driver.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.inter.InterScheduleGroupListProviderIDEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;
import com.quadarex.driver.entity.inter.InterScheduleSubListProvideIDEntity;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.view.business.inter.schedule.assigndriver.AssignDriverActivity;
import com.quadarex.driver.view.business.inter.schedule.schedule.fragment.ItemScheduleFragmentPresenter;
import com.quadarex.driver.view.business.inter.schedule.schedule.fragment.ItemScheduleFragmentView;
import com.quadarex.driver.view.custom.popuwindow.MessagePopupWindow;

import java.util.List;

/**
 * 日程数据的适配器
 */

public class InterScheduleOrderListProviderIDAdapter extends BaseAdapter {

    /**
     * Used as the Activity for inflating rows, starting AssignDriverActivity, showing remark
     * popups and placing phone calls.
     */
    private Activity mContext;
    private InterScheduleListProvideIdEntity mData;
    /**
     * Presenter and view are always passed together: the cancel buttons hand mView to
     * mPresenter.cancelAssignProviderId.
     */
    private final ItemScheduleFragmentPresenter mPresenter;
    private final ItemScheduleFragmentView mView;

    public InterScheduleOrderListProviderIDAdapter(Activity context, InterScheduleListProvideIdEntity data, ItemScheduleFragmentView itemScheduleFragmentView, ItemScheduleFragmentPresenter itemScheduleFragmentPresenter) {
        mContext = context;
        mData = data;
        mPresenter = itemScheduleFragmentPresenter;
        mView = itemScheduleFragmentView;
    }

    /**
     * Swaps in the whole entity by reference and rebinds every visible row; open flags are read
     * from whatever entities the new object holds.
     */
    public void refreshData(InterScheduleListProvideIdEntity data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the same object the adapter binds from, so open-flag changes made by taps are
     * visible to the caller.
     */
    public InterScheduleListProvideIdEntity getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // A null entity or a null order list both count as an empty list, which keeps getView from
        // being called on a null list.
        if (null == mData || null == mData.getOrderList())

        {
            return 0;
        } else

        {
            return mData.getOrderList().size();
        }

    }

    /**
     * Rows are not reachable through getItem; callers use getData().getOrderList() with the
     * position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Package-private and 0 until setPagePosition is called; read both when a row is bound and
     * when its buttons are tapped, so a later change affects taps on rows already shown.
     */
    int pagePosition;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every visibility, text and listener below is set on every bind;
        // skipping one branch would leave the previous row's state showing.
        final ViewHolder holder;
        // A new row looks up its views once and keeps them in a ViewHolder stored as the view's
        // tag; recycled rows get them back from the tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_inter_schedule_assigned_list, null);
            holder = new ViewHolder();

            holder.llClosedLayout = convertView.findViewById(R.id.llClosedLayout);
            holder.llOpenOrderView = convertView.findViewById(R.id.llOpenOrderView);

            holder.tvTimeInClosedLayout = convertView.findViewById(R.id.tvTimeInClosedLayout);
            holder.tvOrderNumber = convertView.findViewById(R.id.tvOrderNumber);
            holder.tvPassengerNumber = convertView.findViewById(R.id.tvPassengerNumber);
            holder.tvOrderPrice = convertView.findViewById(R.id.tvOrderPrice);
            holder.tvStartLocation = convertView.findViewById(R.id.tvStartLocation);
            holder.tvLineName = convertView.findViewById(R.id.tvLineName);
            holder.tvOpenOrder = convertView.findViewById(R.id.tvOpenOrder);
            holder.tvCancelAssignInClosed = convertView.findViewById(R.id.tvCancelAssignInClosed);
            holder.tvReAssignInClosed = convertView.findViewById(R.id.tvReAssignInClosed);

            holder.llOpenedLayout = convertView.findViewById(R.id.llOpenedLayout);
            holder.tvCloseOrder = convertView.findViewById(R.id.tvCloseOrder);
            holder.tvCancelAssignInOpen = convertView.findViewById(R.id.tvCancelAssignInOpen);
            holder.tvReAssignInOpen = convertView.findViewById(R.id.tvReAssignInOpen);
            holder.tvAssignInOpen = convertView.findViewById(R.id.tvAssignInOpen);
            holder.tvAssignInClosed = convertView.findViewById(R.id.tvAssignInClosed);

            holder.tv_opendreverNamePhone = convertView.findViewById(R.id.tv_opendreverNamePhone);
            holder.tv_closedreverNamePhone = convertView.findViewById(R.id.tv_closedreverNamePhone);/*司机姓名电话*/

            holder.tvOrderCreateTime = convertView.findViewById(R.id.tvOrderCreateTime);/*下单时间*/

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture this row's entity; since listeners are
        // replaced on each bind, a recycled row never acts on the entity it showed before.
        final InterScheduleGroupListProviderIDEntity entity = mData.getOrderList().get(position);

        /**
         * 司机姓名～电话
         * */
        if (TextUtils.isEmpty(entity.getDriverName()) || TextUtils.isEmpty(entity.getDriverMobile())) {
            // Both name and mobile must be non-empty to show the label in either layout; for
            // example name "A" with an empty mobile hides both, while "A" and "123" shows "A-123".
            holder.tv_opendreverNamePhone.setVisibility(View.GONE);
            holder.tv_closedreverNamePhone.setVisibility(View.GONE);
        } else {
            holder.tv_opendreverNamePhone.setVisibility(View.VISIBLE);
            holder.tv_closedreverNamePhone.setVisibility(View.VISIBLE);
            holder.tv_opendreverNamePhone.setText(entity.getDriverName() + "-" + entity.getDriverMobile());
            holder.tv_closedreverNamePhone.setText(entity.getDriverName() + "-" + entity.getDriverMobile());
        }

        // Formats the departure time with DepartTime2MergeDepartTime.longChange, passing both the
        // entity's own depart time and its merge depart time.
        holder.tvTimeInClosedLayout.setText(DepartTime2MergeDepartTime.longChange(Long.valueOf(entity.getMyDepartTime()), entity.getMergeDepartTime(), "MM月dd日 HH:mm"));
        // A null type, or any type that NumberAgent.parserInt does not turn into 2, falls through
        // to the group count followed by "单".
        if (entity.getType() != null) {
            // Type 2 shows "包车" instead of the order count.
            if (NumberAgent.parserInt(entity.getType()) == 2) {/*包车不用显示几单*/
                holder.tvOrderNumber.setText("包车");
            } else {
                holder.tvOrderNumber.setText(entity.getGroupCount() + "单");
            }
        } else {
            holder.tvOrderNumber.setText(entity.getGroupCount() + "单");
        }
        /**
         * 下单时间
         * */
        if (null != entity.getOrderTime()) {
            holder.tvOrderCreateTime.setText("下单时间：" + entity.getOrderTime());
        } else {
            // Cleared rather than left alone so a recycled row does not keep the previous order's
            // time.
            holder.tvOrderCreateTime.setText("");
        }

        holder.tvPassengerNumber.setText(entity.getGroupNumber() + "人");
        holder.tvOrderPrice.setText(entity.getGroupPrice() + "元");
        holder.tvStartLocation.setText(entity.getDepartTitle());
        holder.tvLineName.setText("(" + entity.getCloudCityLineName() + ")");

        Log.e("www", "orderType:" + entity.getOrderType());
        // Page 0 shows only the two assign buttons, page 1 shows reassign and cancel in both
        // layouts, and any other page hides all six; each pair is set together so switching
        // between the collapsed and expanded layouts keeps the same buttons.
        if (pagePosition == 0) {
            holder.tvAssignInClosed.setVisibility(View.VISIBLE);
            holder.tvAssignInOpen.setVisibility(View.VISIBLE);
            holder.tvReAssignInOpen.setVisibility(View.GONE);
            holder.tvReAssignInClosed.setVisibility(View.GONE);
            holder.tvCancelAssignInClosed.setVisibility(View.GONE);
            holder.tvCancelAssignInOpen.setVisibility(View.GONE);
        } else if (pagePosition == 1) {
            holder.tvAssignInClosed.setVisibility(View.GONE);
            holder.tvAssignInOpen.setVisibility(View.GONE);
            holder.tvReAssignInOpen.setVisibility(View.VISIBLE);
            holder.tvReAssignInClosed.setVisibility(View.VISIBLE);
            holder.tvCancelAssignInClosed.setVisibility(View.VISIBLE);
            holder.tvCancelAssignInOpen.setVisibility(View.VISIBLE);
        } else {
            holder.tvAssignInClosed.setVisibility(View.GONE);
            holder.tvAssignInOpen.setVisibility(View.GONE);
            holder.tvReAssignInOpen.setVisibility(View.GONE);
            holder.tvReAssignInClosed.setVisibility(View.GONE);
            holder.tvCancelAssignInClosed.setVisibility(View.GONE);
            holder.tvCancelAssignInOpen.setVisibility(View.GONE);
        }

        // Sub-order views are built only while the row is open; a closed row keeps whatever its
        // container last held, which stays hidden with the expanded layout.
        if (entity.isOpen()) {
            inflateOrderView(holder.llOpenOrderView, entity.getSubOrderList());
            holder.llClosedLayout.setVisibility(View.GONE);
            holder.llOpenedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.llClosedLayout.setVisibility(View.VISIBLE);
            holder.llOpenedLayout.setVisibility(View.GONE);
        }

        // Opening or closing only flips the entity's flag and calls notifyDataSetChanged, so the
        // following rebind does the layout switch and the sub-order inflation.
        holder.tvOpenOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entity.setOpen(true);
                InterScheduleOrderListProviderIDAdapter.this.notifyDataSetChanged();

            }
        });
        holder.tvCloseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entity.setOpen(false);
                InterScheduleOrderListProviderIDAdapter.this.notifyDataSetChanged();
            }
        });
        // Reassign and assign (below) start AssignDriverActivity with identical arguments,
        // including the current pagePosition; only the page decides which of the two is visible.
        holder.tvReAssignInClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo(), entity.getOrderNo(), entity.getDriverName(), entity.getDriverMobile(), pagePosition);
            }
        });

        holder.tvReAssignInOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo(), entity.getOrderNo(), entity.getDriverName(), entity.getDriverMobile(), pagePosition);
            }
        });
        /*取消分配 */
        holder.tvCancelAssignInClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes through the presenter with only the group order number; any
                // refresh of the list is left to the presenter and view.
                mPresenter.cancelAssignProviderId(entity.getGroupOrderNo(), mView);
            }
        });

        holder.tvCancelAssignInOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancelAssignProviderId(entity.getGroupOrderNo(), mView);
            }
        });


        /**
         * 分配
         * */
        holder.tvAssignInOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch as the reassign buttons, shown on page 0 instead.
                AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo(), entity.getOrderNo(), entity.getDriverName(), entity.getDriverMobile(), pagePosition);
            }
        });

        holder.tvAssignInClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo(), entity.getOrderNo(), entity.getDriverName(), entity.getDriverMobile(), pagePosition);
            }
        });

        return convertView;
    }

    /**
     * Does not rebind by itself; rows already on screen keep their buttons and status text until
     * the next getView or notifyDataSetChanged.
     */
    public void setPagePosition(int position) {
        this.pagePosition = position;
    }

    /**
     * Rebuilds the expanded container from scratch on every bind of an open row, inflating one
     * view per sub-order without recycling.
     */
    private void inflateOrderView(LinearLayout llOpenOrderView, List<InterScheduleSubListProvideIDEntity> subOrderList) {
        // Must run before the empty check so a recycled container never shows another group's
        // sub-orders, even when this group has none.
        llOpenOrderView.removeAllViews();
        if (null == subOrderList || subOrderList.size() <= 0) {
            return;
        }
        Log.i("www", "subOrderList.size()==" + subOrderList.size());
        // Each view is freshly inflated, so any field not set below, such as the status for an
        // unlisted page or payStatus, keeps the layout's default.
        for (final InterScheduleSubListProvideIDEntity subEntity : subOrderList) {
            View view = View.inflate(mContext, R.layout.item_inter_schedule_finish_openlist, null);
            TextView tvOrderDetaiListRank = view.findViewById(R.id.tvOrderDetaiListRank);
            TextView tv_closedreverNamePhone = view.findViewById(R.id.tv_closedreverNamePhone);
            TextView tv_opendreverNamePhone = view.findViewById(R.id.tv_opendreverNamePhone);
            TextView tvOrderTime = (TextView) view.findViewById(R.id.tvOrderTime);
            TextView tvOrderConfirmState = view.findViewById(R.id.tvOrderconfirmState);
            TextView tvPassengers = view.findViewById(R.id.tv_passengers);
            TextView tvOrderStatus = view.findViewById(R.id.tvOrderStatus);

            TextView tvStartLocation = view.findViewById(R.id.tvStartLocation);
            TextView tvInterLineName = view.findViewById(R.id.tvInterLineName);
            TextView tvEndLocation = view.findViewById(R.id.tvEndLocation);
            TextView tvPeopleNumber = (TextView) view.findViewById(R.id.tvPeopleNumber);

            TextView tvOrderMoney = view.findViewById(R.id.tvOrderMoney);
            final ImageView ivMessagePic = view.findViewById(R.id.ivMessagePic);

            tvOrderDetaiListRank.setText(subEntity.getUserFlag());
            tvOrderTime.setText(DepartTime2MergeDepartTime.longChange(subEntity.getDepartTime(), subEntity.getMergeDepartTime(), "MM月dd日 HH:mm 出发"));
            // Pages 0 and 1 both show "待执行", page 2 "执行中" and page 3 "已完成" with a different color;
            // any other page leaves the status unset.
            if (pagePosition == 0) {
                tvOrderStatus.setText("待执行");
                tvOrderStatus.setTextColor(Color.parseColor("#00BAFF"));
            } else if (pagePosition == 1) {
                tvOrderStatus.setText("待执行");
                tvOrderStatus.setTextColor(Color.parseColor("#00BAFF"));
            } else if (pagePosition == 2) {
                tvOrderStatus.setText("执行中");
                tvOrderStatus.setTextColor(Color.parseColor("#00BAFF"));
            } else if (pagePosition == 3) {
                tvOrderStatus.setText("已完成");
                tvOrderStatus.setTextColor(0xff2DDE9B);
            }

            /**
             * 支付状态
             * @Field payStatus
             * 1  已支付
             * 0  未支付
             *
             * */
            int payStatus = subEntity.getPayStatus();
            // Only 0 and 1 are mapped; other values keep the layout's text and color.
            if (payStatus == 0) {
                tvOrderConfirmState.setTextColor(Color.parseColor("#F5A623"));
                tvOrderConfirmState.setText("未支付");

            } else if (payStatus == 1) {
                tvOrderConfirmState.setTextColor(Color.parseColor("#FF577C"));
                tvOrderConfirmState.setText("已支付");
            }


            tvStartLocation.setText(subEntity.getDepartTitle());
            tvInterLineName.setText("(" + subEntity.getLineName() + ")");
            tvEndLocation.setText(subEntity.getArriveTitle());
            tvPeopleNumber.setText(subEntity.getNumbers() + "人");
            tvOrderMoney.setText(subEntity.getCouponPrice() + "元");


            // The icon is hidden when the remark is empty; the remark is copied into a final local
            // so the listener shows the text captured at bind time.
            ivMessagePic.setVisibility(TextUtils.isEmpty(subEntity.getRemark()) ? View.GONE : View.VISIBLE);
            final String remark = subEntity.getRemark();
            ivMessagePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmptyString(remark)) {
                        MessagePopupWindow window = new MessagePopupWindow(mContext, remark);
                        // Centers the popup under the icon and shifts it left by a third of the
                        // icon width, using integer division; for a 300-wide window and a 60-wide
                        // icon, -150 + 30 - 20 gives an offset of -140.
                        int xOff = -(window.getWidth() / 2) + (ivMessagePic.getWidth() / 2) - (ivMessagePic.getWidth() / 3);
                        window.showAsDropDown(ivMessagePic, xOff, 0);
                    }
                }
            });

            // With a mobile number the passenger label shows it with a phone icon and dials it on
            // tap through TelPhoneHelper; the bounds are set from the drawable's intrinsic size.
            if (!TextUtils.isEmpty(subEntity.getUserMobile())) {
                tvPassengers.setText(subEntity.getUserMobile());
                //设置左侧drawable
                Resources resources = App.getContext().getApplicationContext().getResources();
                Drawable drawablePhone = resources.getDrawable(R.drawable.icon_phone_schedule);
                // setCompoundDrawables draws nothing unless bounds are set
                drawablePhone.setBounds(0, 0, drawablePhone.getIntrinsicWidth(), drawablePhone.getIntrinsicHeight());
                tvPassengers.setCompoundDrawables(drawablePhone, null, null, null);
                tvPassengers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TelPhoneHelper.callUserTelPhone(mContext, subEntity.getUserMobile());
                    }
                });
            } else {
                // No tap listener is set in this case; the view was just inflated, so none is left
                // over.
                tvPassengers.setCompoundDrawables(null, null, null, null);
            }

            llOpenOrderView.addView(view);
        }
    }


    /**
     * orderType 5 wins over the status: orderType 5 with status 6 gets the same color as status 7,
     * not the status-6 color; statuses not listed get the same color as 1, 2 and 5.
     */
    private void setOrderStatusColor(int orderType, TextView tvTitle, int orderStatus) {

        if (orderType == 5) {
            tvTitle.setTextColor(0xffcccccc);
        } else if (orderStatus == 1 || orderStatus == 2 || orderStatus == 5) {//待执行/执行中
            tvTitle.setTextColor(Color.parseColor("#00BAFF"));
        } else if (orderStatus == 6) {//已完成
            tvTitle.setTextColor(0xff2DDE9B);
        } else if (orderStatus == 7) {//已取消
            tvTitle.setTextColor(0xffcccccc);
        } else {
            tvTitle.setTextColor(Color.parseColor("#00BAFF"));
        }
    }

    /**
     * Checks run in order cancelType 5, then orderType 2, then orderStatus; for example cancelType
     * 5 with orderType 2 and status 6 gives "已取消". A status outside 1, 2, 4, 5, 6 and 7 returns an
     * empty string.
     */
    private String getOrderStatusStr(int orderType, int cancelType, int orderStatus) {
        String str = "";
        if (cancelType == 5) {
            str = "已取消";
        }else
        if (orderType == 2 /*包车*/) {
            str = "待执行";
        } else {
            switch (orderStatus) {
                case 1:
                    str = "待执行";
                    break;
                case 2:
                case 4:
                case 5:
                    str = "执行中";
                    break;
                case 6:
                    str = "已完成";
                    break;
                case 7:
                    str = "已取消";
                    break;
            }
        }
        return str;
    }

    /**
     * Same status mapping as getOrderStatusStr without the cancel and type checks; status 3 or any
     * other unlisted value returns an empty string.
     */
    private String getOrderStatusStrProviderId(int orderStatus) {
        String str = "";
        switch (orderStatus) {
            case 1:
                str = "待执行";
                break;
            case 2:
            case 4:
            case 5:
                str = "执行中";
                break;
            case 6:
                str = "已完成";
                break;
            case 7:
                str = "已取消";
                break;
        }
        return str;
    }

    /**
     * Holds views found once per inflated row; the "InClosed" and "InOpen" pairs are the same
     * controls placed in the collapsed and expanded layouts.
     */
    private static class ViewHolder {
        /* title */
        private TextView tvTimeInClosedLayout;
        private TextView tvOrderNumber;
        private TextView tvPassengerNumber;
        private TextView tvOrderPrice;
        private TextView tvStartLocation;
        private TextView tvLineName;
        private TextView tvCloseOrder;
        private TextView tvOpenOrder;
        private TextView tvCancelAssignInClosed;
        private TextView tvReAssignInClosed;

        private LinearLayout llOpenOrderView;
        private LinearLayout llClosedLayout;
        private LinearLayout llOpenedLayout;
        private TextView tvReAssignInOpen;
        private TextView tvAssignInOpen;
        private TextView tvCancelAssignInOpen;
        private TextView tvAssignInClosed;

        private TextView tv_closedreverNamePhone;
        private TextView tv_opendreverNamePhone;
        //下单时间
        private TextView tvOrderCreateTime;
    }
}
