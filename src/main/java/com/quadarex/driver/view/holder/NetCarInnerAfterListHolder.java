/*
 * Shows one booked trip in a list row: its departure time, start title and end title, and passes
 * taps on the row to an optional listener. The constructor looks up the three text views once and
 * registers the holder as the row's click handler. The adapter then calls fillData on each bind,
 * and it rewrites all three texts.
 */
package com.quadarex.driver.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.netcar.NetCarTodayBookEntity;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.sql.Date;
import java.util.List;

public class NetCarInnerAfterListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private final TextView tvTime;
    private final TextView tvStartLocation;
    private final TextView tvEndLocation;

    public NetCarInnerAfterListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;

        tvTime = itemView.findViewById(R.id.tvTime);
        tvStartLocation = itemView.findViewById(R.id.tvStartLocation);
        tvEndLocation = itemView.findViewById(R.id.tvEndLocation);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // getLayoutPosition is the row's position in the current layout, so taps report where
            // the row sits now, not where it sat when it was bound.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public void fillData(Context context, NetCarTodayBookEntity itemData, List<NetCarTodayBookEntity> allData, int position) {
        // The departure time is held as a string and parsed to epoch milliseconds with
        // NumberAgent.parserLong.
        Date mDepartDate = new Date(NumberAgent.parserLong(itemData.getDepartTime()));
        // Times today show only hours and minutes ("HH:mm"). Tomorrow's times get a "明天" prefix,
        // as in "明天08:05". Any other day adds the month and day, as in "MM-dd HH:mm".
        if (TimeUtil.isToday(mDepartDate)) {
            tvTime.setText(TimeUtil.dateFormatToString(mDepartDate, "HH:mm"));
        } else if (TimeUtil.isTomorrow(mDepartDate)) {
            tvTime.setText("明天" + TimeUtil.dateFormatToString(mDepartDate, "HH:mm"));
        } else {
            tvTime.setText(TimeUtil.dateFormatToString(mDepartDate, "MM-dd HH:mm"));
        }

        tvStartLocation.setText(itemData.getDepartTitle());
        tvEndLocation.setText(itemData.getArriveTitle());
    }

}
