/*
 * Shows grouped cross-city schedule orders as list rows, each with a collapsed summary and an
 * expandable list of sub-orders. getView binds one group entity from mData's group list into a
 * cached ViewHolder. It chooses the assign, reassign or cancel buttons from the group status, then
 * rebuilds the sub-order rows through inflateOrderView. That method builds each sub-order's status
 * label and color with getOrderStatusStr and setOrderStatusColor. Button clicks open
 * AssignDriverActivity or hand the group order number to the presenter, and refreshData swaps the
 * data and redraws the rows.
 */
package com.quadarex.driver.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.inter.InterScheduleGroupListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleSubListEntity;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.view.business.inter.schedule.assigndriver.AssignDriverActivity;
import com.quadarex.driver.view.business.inter.schedule.schedule.fragment.ItemScheduleFragmentPresenter;
import com.quadarex.driver.view.business.inter.schedule.schedule.fragment.ItemScheduleFragmentView;
import com.quadarex.driver.view.custom.popuwindow.MessagePopupWindow;

import java.util.List;

/**
 * 跨城订单列表适配器
 */

public class InterScheduleOrderListAdapter extends BaseAdapter {
    /**
     * Held as an Activity, not a plain Context, because it inflates rows, starts
     * AssignDriverActivity, anchors MessagePopupWindow and places phone calls.
     */
    private Activity mContext;
    /**
     * May be null; getCount returns 0 in that case, so getView is not asked for rows and never
     * reads the null list.
     */
    private InterScheduleListEntity mData;
    /**
     * The presenter and mView are always used together: cancelAssign gets the view so the
     * presenter can report its result there.
     */
    private final ItemScheduleFragmentPresenter mPresenter;
    private final ItemScheduleFragmentView mView;

    /**
     * 构造函数
     *
     * @param mContext
     * @param data
     */
    public InterScheduleOrderListAdapter(Activity mContext, InterScheduleListEntity data, ItemScheduleFragmentView view, ItemScheduleFragmentPresenter presenter) {
        this.mContext = mContext;
        this.mData = data;
        this.mPresenter = presenter;
        this.mView = view;
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void refreshData(InterScheduleListEntity data) {
        // Keeps the caller's entity itself, not a copy; notifyDataSetChanged makes the list re-run
        // getCount and getView for the visible rows.
        this.mData = data;
        notifyDataSetChanged();
    }


    /**
     * Returns the entity last passed to the constructor or refreshData; getItem returns null, so
     * callers that need a row's group must read it from here.
     */
    public InterScheduleListEntity getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // A null entity and a null group list both give a count of 0, which means an empty list.
        if (mData != null && mData.getGroupOrderList() != null) {
            return mData.getGroupOrderList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null; row data is taken straight from mData inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids shift when refreshData reorders or removes groups.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Row views and their child lookups are created only once per recycled view, and the
        // holder is stored in the view's tag for reuse.
        if (convertView == null) {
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
            holder.tv_closedreverNamePhone = convertView.findViewById(R.id.tv_closedreverNamePhone);
            holder.tvOrderCreateTime = convertView.findViewById(R.id.tvOrderCreateTime);
            convertView.setTag(holder);
        } else {
            // A recycled view still shows the previous row's state, so every field below is set in
            // all of its branches, for example visibility is set to both VISIBLE and GONE.
            holder = (ViewHolder) convertView.getTag();
        }

        // The list element is cast to the group entity; an element of any other type throws
        // ClassCastException here.
        final InterScheduleGroupListEntity entity = (InterScheduleGroupListEntity) mData.getGroupOrderList().get(position);
        // The driver label needs both name and mobile; if either is empty, both copies are hidden.
        // Otherwise both show "name-mobile", for example "Li-138…".
        if (!TextUtils.isEmpty(entity.getDriverName()) && !TextUtils.isEmpty(entity.getDriverMobile())) {
            holder.tv_opendreverNamePhone.setVisibility(View.VISIBLE);
            holder.tv_closedreverNamePhone.setVisibility(View.VISIBLE);
            holder.tv_opendreverNamePhone.setText(entity.getDriverName() + "-" + entity.getDriverMobile());
            holder.tv_closedreverNamePhone.setText(entity.getDriverName() + "-" + entity.getDriverMobile());
        } else {
            holder.tv_opendreverNamePhone.setVisibility(View.GONE);
            holder.tv_closedreverNamePhone.setVisibility(View.GONE);
        }
        //出发时间换算
        holder.tvTimeInClosedLayout.setText(DepartTime2MergeDepartTime.timestampChange(entity.getDepartTime(), entity.getMergeDepartTime(), "MM月dd日 HH:mm"));
        //单数
        if (entity.getType() != null && NumberAgent.parserInt(entity.getType()) == 2) {
            // Type 2 shows a charter label in place of the order count. Reaching this branch
            // requires type to be numeric text that NumberAgent parses as 2.
            holder.tvOrderNumber.setText("包车");
        } else {
            // Used when type is null or parses to anything other than 2.
            holder.tvOrderNumber.setText(entity.getGroupCount() + "单");
        }
       // An empty text is set when the create time is missing, so a recycled row does not keep
       // another order's time.
       if (entity.getCreateTime() != null)
       {
           holder.tvOrderCreateTime.setText("下单时间："+entity.getCreateTime().getFormatDate());
        } else {
           holder.tvOrderCreateTime.setText("");
        }

        //订单乘客人数
        holder.tvPassengerNumber.setText(entity.getGroupNumber() + "人");

        //订单价格
        holder.tvOrderPrice.setText(entity.getGroupPrice() + "元");

        //出发点
        holder.tvStartLocation.setText(entity.getDepartTitle());

        holder.tvLineName.setText("(" + entity.getLineName() + ")");

        // Each action button exists twice, once in the collapsed layout and once in the expanded
        // one, so every case sets both copies. Status 1 shows only the assign buttons, status 2
        // shows reassign and cancel, and any other value, such as 5, hides all six.
        int groupStatus = NumberAgent.parserInt(entity.getGroupStatus());
        switch (groupStatus) {
            case 1:
                //待指派
                holder.tvAssignInClosed.setVisibility(View.VISIBLE);
                holder.tvAssignInOpen.setVisibility(View.VISIBLE);
                holder.tvReAssignInOpen.setVisibility(View.GONE);
                holder.tvReAssignInClosed.setVisibility(View.GONE);
                holder.tvCancelAssignInClosed.setVisibility(View.GONE);
                holder.tvCancelAssignInOpen.setVisibility(View.GONE);
                break;
            case 2:
                //待执行
                holder.tvAssignInClosed.setVisibility(View.GONE);
                holder.tvAssignInOpen.setVisibility(View.GONE);
                holder.tvReAssignInOpen.setVisibility(View.VISIBLE);
                holder.tvReAssignInClosed.setVisibility(View.VISIBLE);
                holder.tvCancelAssignInClosed.setVisibility(View.VISIBLE);
                holder.tvCancelAssignInOpen.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tvAssignInClosed.setVisibility(View.GONE);
                holder.tvAssignInOpen.setVisibility(View.GONE);
                holder.tvReAssignInOpen.setVisibility(View.GONE);
                holder.tvReAssignInClosed.setVisibility(View.GONE);
                holder.tvCancelAssignInClosed.setVisibility(View.GONE);
                holder.tvCancelAssignInOpen.setVisibility(View.GONE);
                break;
        }
        // The sub-order rows are rebuilt from scratch on every bind and take the group status
        // string, which decides their labels and colors.
        inflateOrderView(entity.getGroupStatus(), holder.llOpenOrderView, entity.getSubOrderList());

        final ViewHolder finalHolder = holder;
        // Each bind starts collapsed, so a row the user expanded shows collapsed again after it
        // scrolls out and back into view.
        holder.llClosedLayout.setVisibility(View.VISIBLE);
        holder.llOpenedLayout.setVisibility(View.GONE);
        //点击展开
        holder.tvOpenOrder.setOnClickListener(view -> {
            finalHolder.llClosedLayout.setVisibility(View.GONE);
            finalHolder.llOpenedLayout.setVisibility(View.VISIBLE);
        });

        //点击折叠
        holder.tvCloseOrder.setOnClickListener(view -> {
            finalHolder.llClosedLayout.setVisibility(View.VISIBLE);
            finalHolder.llOpenedLayout.setVisibility(View.GONE);
        });

        //重新指派
        holder.tvReAssignInClosed.setOnClickListener(view -> {
            // Reassigning passes the current driver's name and mobile with the group order number;
            // first-time assignment below passes only the order number.
            AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo(), entity.getDriverName(), entity.getDriverMobile());
        });

        //重新指派
        holder.tvReAssignInOpen.setOnClickListener(view -> {
            AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo(), entity.getDriverName(), entity.getDriverMobile());
        });

        //取消指派
        holder.tvCancelAssignInClosed.setOnClickListener(view -> {
            // Cancelling only calls the presenter; the list changes only after new data arrives
            // through refreshData.
            mPresenter.cancelAssign(entity.getGroupOrderNo(), mView);
        });

        //取消指派
        holder.tvCancelAssignInOpen.setOnClickListener(view -> {
            mPresenter.cancelAssign(entity.getGroupOrderNo(), mView);
        });


        //指派司机
        holder.tvAssignInOpen.setOnClickListener(view -> {
            AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo());
        });

        //指派司机
        holder.tvAssignInClosed.setOnClickListener(view -> {
            AssignDriverActivity.startThisActivity(mContext, entity.getGroupOrderNo());
        });

        return convertView;
    }

    /**
     * Empties the layout and then adds one freshly inflated view per sub-order; a null or empty
     * list leaves the layout empty. Each child is new, so none of the old rows' texts or listeners
     * carry over.
     */
    private void inflateOrderView(String GroupStatus, LinearLayout layout, List<InterScheduleSubListEntity> subList) {
        layout.removeAllViews();
        if (subList != null && subList.size() > 0) {
            for (final InterScheduleSubListEntity subEntity : subList) {
                View view = View.inflate(mContext, R.layout.item_inter_schedule_finish_openlist, null);
                TextView tvOrderDetaiListRank = view.findViewById(R.id.tvOrderDetaiListRank);
                TextView tv_closedreverNamePhone = view.findViewById(R.id.tv_closedreverNamePhone);
                TextView tv_opendreverNamePhone = view.findViewById(R.id.tv_opendreverNamePhone);
                TextView tvOrderTime = view.findViewById(R.id.tvOrderTime);
                TextView tvOrderconfirmState = view.findViewById(R.id.tvOrderconfirmState);
                TextView tv_passengers = view.findViewById(R.id.tv_passengers);
                TextView tvOrderStatus = view.findViewById(R.id.tvOrderStatus);
                TextView tvStartLocation = view.findViewById(R.id.tvStartLocation);
                TextView tvInterLineName = view.findViewById(R.id.tvInterLineName);
                TextView tvEndLocation = view.findViewById(R.id.tvEndLocation);
                TextView tvPeopleNumber = view.findViewById(R.id.tvPeopleNumber);
                TextView tvOrderMoney = view.findViewById(R.id.tvOrderMoney);
                ImageView ivMessagePic = view.findViewById(R.id.ivMessagePic);
                // The rank text is the sub-order's user flag, shown as it is.
                tvOrderDetaiListRank.setText(subEntity.getUserFlag());
                tvOrderTime.setText(DepartTime2MergeDepartTime.timestampChange(subEntity.getDepartTime(), subEntity.getMergeDepartTime(), "MM月dd日 HH:mm 出发"));
                int tripStatus = NumberAgent.parserInt(subEntity.getTripStatus());
                int groupStatus = NumberAgent.parserInt(GroupStatus);
                int status = NumberAgent.parserInt(subEntity.getStatus());
                // The label combines three statuses. A cancelled group (5) wins, then trip status
                // 2, then the sub-order's own status.
                tvOrderStatus.setText(getOrderStatusStr(tripStatus, groupStatus, status));
                // A refund flag of 0 means the payment state comes from status: 4, 5 and 6 show
                // paid and others unpaid. Any other parsed refund flag shows refunded in gray.
                if (NumberAgent.parserInt(subEntity.getIsRefundFlag()) == 0) {
                    switch (NumberAgent.parserInt(subEntity.getStatus())) {
                        case 4:
                        case 5:
                        case 6:
                            tvOrderconfirmState.setTextColor(Color.parseColor("#FF577C"));
                            tvOrderconfirmState.setText("已支付");
                            break;
                        default:
                            tvOrderconfirmState.setTextColor(Color.parseColor("#F5A623"));
                            tvOrderconfirmState.setText("未支付");
                            break;
                    }
                } else {
                    tvOrderconfirmState.setText("已退款");
                    tvOrderconfirmState.setTextColor(Color.parseColor("#cccccc"));
                }
                tvStartLocation.setText(subEntity.getDepartTitle());
                tvInterLineName.setText("(" + subEntity.getLineName() + ")");
                tvEndLocation.setText(subEntity.getArriveTitle());
                tvPeopleNumber.setText(subEntity.getNumbers() + "人");
                tvOrderMoney.setText(subEntity.getPrice() + "元");
                // The color takes the group and sub-order status but not the trip status. For
                // example, trip 2, group 1 and status 6 give the label "待执行" in the completed
                // green.
                setOrderStatusColor(NumberAgent.parserInt(GroupStatus), tvOrderStatus, NumberAgent.parserInt(subEntity.getStatus()));
                // The icon is shown only when there is a tips message; the click handler checks
                // the message again before it opens the popup.
                ivMessagePic.setVisibility(!TextUtils.isEmpty(subEntity.getTipsMessage()) ? View.VISIBLE : View.GONE);
                ivMessagePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtil.isEmptyString(subEntity.getTipsMessage())) {
                            MessagePopupWindow messagePopupWindow = new MessagePopupWindow(mContext, subEntity.getTipsMessage());
                            // Centers the popup under the icon and then shifts it left by a third
                            // of the icon's width. For example, a popup 300 wide and an icon 48
                            // wide give -150 + 24 - 16 = -142.
                            int xoff = -(messagePopupWindow.getWidth() / 2) + (ivMessagePic.getWidth() / 2) - (ivMessagePic.getWidth() / 3);
                            messagePopupWindow.showAsDropDown(ivMessagePic, xoff, 0);
                        }
                    }
                });

                if (!TextUtils.isEmpty(subEntity.getUserMobile())) {
                    tv_passengers.setText(subEntity.getUserMobile());
                    // Bounds must be set, because setCompoundDrawables draws with the drawable's
                    // own bounds, and without them the icon would have no size.
                    Drawable draw = App.getContext().getApplicationContext().getResources().getDrawable(R.drawable.icon_phone_schedule);
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    tv_passengers.setCompoundDrawables(draw, null, null, null);
                    tv_passengers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TelPhoneHelper.callUserTelPhone(mContext, subEntity.getUserMobile());
                        }
                    });
                } else {
                    // With no mobile number the row shows no phone icon and gets no dial listener.
                    tv_passengers.setCompoundDrawables(null, null, null, null);
                }
                layout.addView(view);
            }
        }
    }

    /**
     * A cancelled group (status 5) makes every sub-order light gray. Otherwise sub-status 6 is
     * green, 7 is light gray, and 1, 2, 5 and every other value are blue.
     */
    private void setOrderStatusColor(int status, TextView view, int state) {
        if (status == 5) {
            view.setTextColor(Color.LTGRAY);
        } else {
            switch (state) {
                case 2:
                case 5:
                    view.setTextColor(Color.parseColor("#00BAFF"));
                    break;
                case 1:
                    view.setTextColor(Color.parseColor("#00BAFF"));
                    break;
                case 6:
                    view.setTextColor(Color.parseColor("#2DDE9B"));
                    break;
                case 7:
                    view.setTextColor(Color.LTGRAY);
                    break;
                default:
                    view.setTextColor(Color.parseColor("#00BAFF"));
            }
        }
    }

    /**
     * Checks in order: group status 5, then trip status 2, then sub-status. A sub-status without a
     * case, for example 3, returns an empty string, so the label is blank.
     */
    private String getOrderStatusStr(int tripStatus, int groupStatus, int status) {
        String result = "";
        if (groupStatus == 5) {
            result = "已取消";
        } else if (tripStatus == 2) {
            result = "待执行";
        } else {
            switch (status) {
                case 1:
                    result = "待执行";
                    break;
                case 2:
                case 4:
                case 5:
                    result = "执行中";
                    break;
                case 6:
                    result = "已完成";
                    break;
                case 7:
                    result = "已取消";
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Caches the child views of one inflated row so that rebinding a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {
        private LinearLayout llClosedLayout, llOpenOrderView;
        private TextView tvTimeInClosedLayout, tvOrderNumber, tvPassengerNumber,tvOrderCreateTime;
        private TextView tvOrderPrice, tvStartLocation, tvLineName, tvOpenOrder;
        private TextView tv_opendreverNamePhone, tv_closedreverNamePhone;
        private LinearLayout llOpenedLayout;
        private TextView tvCloseOrder, tvCancelAssignInClosed, tvReAssignInOpen, tvReAssignInClosed, tvAssignInOpen, tvAssignInClosed, tvCancelAssignInOpen;
    }
}
