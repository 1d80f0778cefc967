/*
 * Binds one list item: an icon, a label and two counters, with each counter hidden when it is
 * zero. A tap on the row goes to the shared OnItemClickListener with the layout position.
 */
package com.quadarex.driver.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.inter.InterMainEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.util.List;

public class InterMainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvWaitExecuteOrderNumber;
    private TextView tvOrderNumber;

    public InterMainHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        tvText = (TextView) itemView.findViewById(R.id.tvText);
        tvWaitExecuteOrderNumber = (TextView) itemView.findViewById(R.id.tvWaitExecuteOrderNumber);
        tvOrderNumber = (TextView) itemView.findViewById(R.id.tvOrderNumber);
        itemView.setOnClickListener(this);
    }

    /**
     * The list and position parameters are not read. Zero counts use INVISIBLE rather than GONE,
     * so the counter keeps its space and the row layout does not shift between items. Both
     * branches set visibility, so a recycled row never keeps a counter from an earlier item. For
     * example, a waiting count of 3 shows "3".
     */
    public void fillData(InterMainEntity info, List<InterMainEntity> list, int position) {
        ivIcon.setImageResource(info.getDrawable());
        tvText.setText(info.getText());
        if (info.getWaitExecuteOrderNumber() == 0) {
            tvWaitExecuteOrderNumber.setVisibility(View.INVISIBLE);
        } else {
            tvWaitExecuteOrderNumber.setText(info.getWaitExecuteOrderNumber() + "");
            tvWaitExecuteOrderNumber.setVisibility(View.VISIBLE);
        }
        // The order count is wrapped in parentheses, so 5 shows as "(5)".
        if (info.getOrderNumber()==0) {
            tvOrderNumber.setVisibility(View.INVISIBLE);
        } else {
            tvOrderNumber.setText("(" + info.getOrderNumber() + ")");
            tvOrderNumber.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
