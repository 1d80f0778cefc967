/*
 * Shows one taxi order in a list split into sections by header rows. For each row, fillData sets
 * the creation time, locations, a message icon, the HTML status and, for orders with departType 2,
 * a pickup time line. It then shows the tvTitle header only when this row's section title differs
 * from that of the row before it in allData. getRowTitle gives the section: status 1 orders are
 * split into not started and in progress, and other statuses are grouped by getTitle. Rows with
 * the same title must be next to each other in allData, or the header appears again.
 */
package com.quadarex.driver.view.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.OrderEntity;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.util.List;

public class TaxiOrderListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvStatus;
    private TextView tvStartLocation;
    private TextView tvEndLocation;
    private final View llUpCarLayout;
    private final TextView tvUpCarTime;
    private final ImageView ivMessage;

    public TaxiOrderListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;

        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvStatus = itemView.findViewById(R.id.tvStatus);
        tvStartLocation = itemView.findViewById(R.id.tvStartLocation);
        tvEndLocation = itemView.findViewById(R.id.tvEndLocation);
        llUpCarLayout = itemView.findViewById(R.id.llUpCarLayout);
        tvUpCarTime = itemView.findViewById(R.id.tvUpCarTime);
        ivMessage = itemView.findViewById(R.id.ivMessage);

        itemView.setOnClickListener(this);
    }

    public void fillData(OrderEntity itemData, List<OrderEntity> allData, int position) {
        // Creation time is formatted as month 月 day 日 then hours:minutes.
        tvTime.setText(TimeUtil.dateFormatToString(itemData.getCreateTime().getDate(), "MM月dd日 HH:mm"));

        tvStartLocation.setText(itemData.getDepartTitle());
        tvEndLocation.setText(itemData.getArriveTitle());

        // TextUtils.isEmpty treats null and "" alike, so the icon shows only when a tip message
        // has text.
        if (TextUtils.isEmpty(itemData.getTipsMessage())) {
            ivMessage.setVisibility(View.GONE);
        } else {
            ivMessage.setVisibility(View.VISIBLE);
        }

        tvStatus.setText(Html.fromHtml(itemData.getStatusDescribe()));

        // The pickup line appears only for departType 2 orders. Its text comes from both
        // departTime and mergeDepartTime, and it is hidden otherwise so reused rows drop it.
        if (isSubscribeOrder(itemData)) {
            llUpCarLayout.setVisibility(View.VISIBLE);
            tvUpCarTime.setText(DepartTime2MergeDepartTime.timestampChange(itemData.getDepartTime(), itemData.getMergeDepartTime(), "MM月dd日 HH:mm"));
        } else {
            llUpCarLayout.setVisibility(View.GONE);
        }

        if (isMakeSuccessOrder(itemData)) {
            tvTitle.setText(getRowTitle(itemData));
            // Row 0 always shows its header. Later status-1 rows hide it when the previous row
            // shows the same title and has the same tripType.
            if (position != 0) {
                // allData must be the list the adapter shows, so that index position - 1 is the
                // row drawn just above.
                OrderEntity previous = allData.get(position - 1);
                if (getRowTitle(itemData).equals(getRowTitle(previous))
                        && itemData.getTripType() == previous.getTripType()) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
        } else {
            // Other statuses are grouped by their getTitle text, so statuses 2 and 5 share one
            // header. The header is hidden when the previous row shows the same title.
            tvTitle.setText(getTitle(itemData.getStatus()));

            if (position != 0) {
                OrderEntity previous = allData.get(position - 1);
                // Compares the section titles of both rows. A previous status-1 in-progress row
                // and a current status-2 row both give "进行中的订单", so this row's header is hidden.
                if (getRowTitle(itemData).equals(getRowTitle(previous))) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The header text that a row shows.
     */
    private String getRowTitle(OrderEntity order) {
        if (isMakeSuccessOrder(order)) {
            // A status-1 order counts as not started ("待执行的订单") only when departType is 2 and
            // tripStatus is 3. Any other status-1 order counts as in progress.
            return isUnStartOrder(order) ? "待执行的订单" : "进行中的订单";
        }
        return getTitle(order.getStatus());
    }

    private boolean isSubscribeOrder(OrderEntity mOrderEntity) {
        return mOrderEntity.getDepartType() == 2;
    }

    private boolean isMakeSuccessOrder(OrderEntity mOrderEntity) {
        return mOrderEntity.getStatus() == 1;
    }

    private boolean isUnStartOrder(OrderEntity mOrderEntity) {
        // Both conditions must hold: a departType 2 order with any other tripStatus is treated as
        // started.
        return isSubscribeOrder(mOrderEntity) && mOrderEntity.getTripStatus() == 3;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }


    /**
     * Statuses 1, 2 and 5 map to the in-progress header, and every other value, including unknown
     * codes, falls into the completed header "已完成的订单".
     */
    private String getTitle(int status) {
        switch (status) {
            case 1:
            case 2:
            case 5:
                return "进行中的订单";
            default:
                return "已完成的订单";
        }
    }

}
