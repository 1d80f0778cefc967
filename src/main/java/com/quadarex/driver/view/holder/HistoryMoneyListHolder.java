/*
 * Binds one daily summary row of collections: the date, the number of orders and the total amount.
 * A tap on the row goes to the shared OnItemClickListener with the layout position.
 */
package com.quadarex.driver.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.HistoryMoneyEntity;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.util.List;

public class HistoryMoneyListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private TextView tvTime;
    private TextView tvCount;
    private TextView tvMoney;

    public HistoryMoneyListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Only info is read; context, list and position are unused. The date is formatted with year,
     * month and day only, so the time of day is dropped. The count and total are concatenated as
     * given, with no rounding.
     */
    public void fillData(Context context, HistoryMoneyEntity info, List<HistoryMoneyEntity> list, int position) {
        String collectionDateStr = TimeUtil.dateFormatToString(info.getCollectionDate().getDate(), "yyyy年MM月dd日");
        tvTime.setText(collectionDateStr);

        tvCount.setText("收款笔数: " + info.getOrderCount() + "笔");
        tvMoney.setText(info.getTotalAmount() + "元");
    }
}
