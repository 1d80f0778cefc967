/*
 * Shows one ride order in a list row: departure time, a status line rendered from HTML, start and
 * end titles, and a payment line. The constructor caches five views and makes the holder the row's
 * click handler. On each bind, fillData sets every text and the payment line's visibility, so a
 * recycled row never keeps values from an earlier order.
 */
package com.quadarex.driver.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.netcar.NetCarOrderEntity;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.sql.Date;
import java.util.List;

public class NetCarOrderListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private TextView tvStartTime;
    private TextView tvStatus;
    private TextView tvStartLocation;
    private TextView tvEndLocation;
    private TextView tvDesc;

    public NetCarOrderListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;

        tvStartTime = itemView.findViewById(R.id.tvStartTime);
        tvStartLocation = itemView.findViewById(R.id.tvStartLocation);
        tvEndLocation = itemView.findViewById(R.id.tvEndLocation);
        tvStatus = itemView.findViewById(R.id.tvStatus);
        tvDesc = itemView.findViewById(R.id.tvDesc);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Reports the row's current layout position, not the position it was bound at.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public void fillData(Context context, NetCarOrderEntity itemData, List<NetCarOrderEntity> allData, int position) {
        // Same time format as the other trip rows: "HH:mm" for today, "明天HH:mm" for tomorrow,
        // "MM-dd HH:mm" otherwise.
        Date mDepartDate = new Date(NumberAgent.parserLong(itemData.getDepartTime()));
        if (TimeUtil.isToday(mDepartDate)) {
            tvStartTime.setText(TimeUtil.dateFormatToString(mDepartDate, "HH:mm"));
        } else if (TimeUtil.isTomorrow(mDepartDate)) {
            tvStartTime.setText("明天" + TimeUtil.dateFormatToString(mDepartDate, "HH:mm"));
        } else {
            tvStartTime.setText(TimeUtil.dateFormatToString(mDepartDate, "MM-dd HH:mm"));
        }
        // The status description can carry markup, so it is parsed with Html.fromHtml to show
        // styled text.
        tvStatus.setText(Html.fromHtml(itemData.getStatusDescribe()));

        tvStartLocation.setText(itemData.getDepartTitle());
        tvEndLocation.setText(itemData.getArriveTitle());

        // Status is a string code: "7" and "8" hide the payment line and every other code shows
        // it. Both branches set visibility because rows are reused, and a row hidden for status
        // "7" would otherwise stay hidden for the next order.
        if (itemData.getStatus().equals("7") || itemData.getStatus().equals("8")) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }

        // Codes "4" and "6" read as paid, any other code as awaiting payment. For example,
        // payPrice "25" with status "4" gives "已支付25元", and with status "3" gives "待支付25元". The
        // text is set even when the line is hidden.
        if (itemData.getStatus().equals("4") || itemData.getStatus().equals("6")) {
            tvDesc.setText("已支付" + itemData.getPayPrice() + "元");
        } else {
            tvDesc.setText("待支付" + itemData.getPayPrice() + "元");
        }

    }

}
