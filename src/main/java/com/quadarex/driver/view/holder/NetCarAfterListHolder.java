/*
 * Shows one booked ride request in a list: the departure time relative to today, the start and end
 * places, and an action label chosen by status. Row taps go to the listener with the row's
 * position.
 */
package com.quadarex.driver.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.netcar.NetCarBookEntity;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.sql.Date;
import java.util.List;

public class NetCarAfterListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView tvStartLocation, tvEndLocation,  tvBtn, tvStartTime;
    private OnItemClickListener onItemClickListener;

    public NetCarAfterListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
        tvStartLocation = (TextView) itemView.findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) itemView.findViewById(R.id.tvEndLocation);
        tvBtn = (TextView) itemView.findViewById(R.id.tvBtn);
        itemView.setOnClickListener(this);
    }

    public void fillData(Context context, NetCarBookEntity netCarBookEntity, List<NetCarBookEntity> list, int position) {
        // The depart time string is parsed to a long and taken as milliseconds since the epoch;
        // java.sql.Date here only wraps that value.
        Date chooseTime = new Date(NumberAgent.parserLong(netCarBookEntity.getDepartTime()));
        // Today shows only HH:mm, tomorrow shows 明天 before the time, and any other day shows MM-dd
        // HH:mm.
        if (TimeUtil.isToday(chooseTime)) {
            tvStartTime.setText(TimeUtil.dateFormatToString(chooseTime, "HH:mm"));
        } else if (TimeUtil.isTomorrow(chooseTime)) {
            tvStartTime.setText("明天" + TimeUtil.dateFormatToString(chooseTime, "HH:mm"));
        } else {
            tvStartTime.setText(TimeUtil.dateFormatToString(chooseTime, "MM-dd HH:mm"));
        }
        tvStartLocation.setText(netCarBookEntity.getDepartTitle());
        tvEndLocation.setText(netCarBookEntity.getArriveTitle());
        // Status "1" offers 抢单 on the blue background. "3" hides the label but keeps its space,
        // since INVISIBLE is not GONE. Every other status offers 详情 on the green background. A
        // null status would throw here.
        if (netCarBookEntity.getStatus().equals("1")) {
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText("抢单");
            tvBtn.setBackgroundResource(R.drawable.btn_net_car_after_blue);
        } else if (netCarBookEntity.getStatus().equals("3")) {
            tvBtn.setVisibility(View.INVISIBLE);
        } else {
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText("详情");
            tvBtn.setBackgroundResource(R.drawable.btn_net_car_after_green);
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // A null listener makes the tap a no-op; otherwise the listener gets the row's current
            // layout position.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
