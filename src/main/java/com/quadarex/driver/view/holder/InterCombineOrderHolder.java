/*
 * Holds the views of one combined-order row and passes taps on the whole row to the shared
 * OnItemClickListener with the layout position. It has no bind method: the eight text views are
 * looked up here, but this class never sets their text.
 */
package com.quadarex.driver.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

public class InterCombineOrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private TextView tvOrderStatus;
    private TextView tvPeopleNumber;
    private TextView tvOrderNumber;
    private TextView tvOrderMoney;
    private TextView tvStatus;
    private TextView tvDepartTime;
    private TextView tvDepartPlace;
    private TextView tvLineName;

    /**
     * Looks up each view once per holder, so a recycled row reuses the same references. A null
     * listener is allowed, and taps are then ignored.
     */
    public InterCombineOrderHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        tvOrderStatus = (TextView) itemView.findViewById(R.id.tvOrderStatus);
        tvPeopleNumber = (TextView) itemView.findViewById(R.id.tvPeopleNumber);
        tvOrderNumber = (TextView) itemView.findViewById(R.id.tvOrderNumber);
        tvOrderMoney = (TextView) itemView.findViewById(R.id.tvOrderMoney);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvDepartTime = (TextView) itemView.findViewById(R.id.tvDepartTime);
        tvDepartPlace = (TextView) itemView.findViewById(R.id.tvDepartPlace);
        tvLineName = (TextView) itemView.findViewById(R.id.tvLineName);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
