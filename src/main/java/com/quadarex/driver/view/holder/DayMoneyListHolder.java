/*
 * Binds one payment record row: the collection time, a signed amount, and a label that tells a QR
 * payment apart from its refund. A tap on the row goes to the shared OnItemClickListener with the
 * layout position.
 */
package com.quadarex.driver.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.DayMoneyEntity;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

public class DayMoneyListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private final TextView tvTime;
    private final TextView tvMoney;
    private View view_xu;
    private final TextView tv_stateDesc;

    public DayMoneyListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        view_xu = itemView.findViewById(R.id.view_xu);
        tv_stateDesc = (TextView) itemView.findViewById(R.id.tv_stateDesc);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public void fillData(DayMoneyEntity info, int pos) {
        // The separator view is hidden only on the first row, so it appears only between entries.
        if (pos == 0) {
            view_xu.setVisibility(View.GONE);
        } else view_xu.setVisibility(View.VISIBLE);
        // The pattern gives a two-digit month and day followed by a 24-hour time with seconds.
        String collectionTimeStr = TimeUtil.dateFormatToString(info.getCollectionTime().getDate(), "MM月dd日 HH:mm:ss");
        tvTime.setText(collectionTimeStr);

        // Type 0 is shown as a positive amount. Any other type is treated as a refund and gets a
        // leading minus, so a price of 12.5 shows as "-12.5元".
        if (info.getType() == 0) {
            tvMoney.setText(info.getPrice() + "元");
            tv_stateDesc.setText("二维码收款");
        } else {
            tv_stateDesc.setText("二维码收款-退款");
            tvMoney.setText("-" + info.getPrice() + "元");
        }
    }
}
