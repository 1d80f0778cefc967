/*
 * Binds one grouped order summary to a list row and forwards row taps to the listener with the
 * row's position. fillData writes the creation time, people and order counts, price, departure
 * time and place, and hands the group status to setStatusLayout for the label.
 */
package com.quadarex.driver.view.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.inter.InterGroupListItemEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;

import java.util.List;

public class InterOrderListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Group status codes matched in setStatusLayout; only 2 to 5 get a label.
     */
    private static final int WAIT_EXECUTE_ORDER = 2;
    private static final int EXECUTING_ORDER = 3;
    private static final int FINISH_ORDER = 4;
    private static final int CANCELED_ORDER = 5;
    private OnItemClickListener onItemClickListener;
    private TextView tvLineName, tvPeopleNumber, tvOrderNumber, tvOrderMoney, tvStatus, tvDepartTime, tvDepartPlace,tvOrderCreateTime;

    public InterOrderListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        tvPeopleNumber = (TextView) itemView.findViewById(R.id.tvPeopleNumber);
        tvOrderNumber = (TextView) itemView.findViewById(R.id.tvOrderNumber);
        tvOrderMoney = (TextView) itemView.findViewById(R.id.tvOrderMoney);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvDepartTime = (TextView) itemView.findViewById(R.id.tvDepartTime);
        tvDepartPlace = (TextView) itemView.findViewById(R.id.tvDepartPlace);
        tvLineName = (TextView) itemView.findViewById(R.id.tvLineName);
        tvOrderCreateTime = (TextView) itemView.findViewById(R.id.tvOrderCreateTime);
        itemView.setOnClickListener(this);
    }

    public void fillData(InterGroupListItemEntity mGroupListItemEntity, List<InterGroupListItemEntity> list, int position) {
        tvOrderCreateTime.setText("下单时间："+mGroupListItemEntity.getCreateOrderDateStr());
        tvPeopleNumber.setText(mGroupListItemEntity.getGroupNumber() + "人");
        tvOrderNumber.setText(mGroupListItemEntity.getGroupCount() + "单");
        tvOrderMoney.setText(mGroupListItemEntity.getGroupPrice() + "元");
        // Same time formatting as the sub-order rows, without the 出发 suffix.
        tvDepartTime.setText(DepartTime2MergeDepartTime.timestampChange(mGroupListItemEntity.getDepartTime(), mGroupListItemEntity.getMergeDepartTime(), "MM月dd日 HH:mm"));
        tvDepartPlace.setText(mGroupListItemEntity.getDepartTitle());

        // TextUtils.isEmpty treats null as empty. A null line name would be set as "(null)", but
        // the view is hidden in that case.
        tvLineName.setVisibility(!TextUtils.isEmpty(mGroupListItemEntity.getLineName()) ? View.VISIBLE : View.GONE);
        tvLineName.setText("("+mGroupListItemEntity.getLineName()+")");
        setStatusLayout(mGroupListItemEntity.getGroupStatus());
    }

    /**
     * Any other status hides tvStatus, so a reused view does not keep the previous text and colour.
     */
    private void setStatusLayout(int status) {
        // Made visible first, so a view hidden by an earlier unknown status shows again when
        // reused.
        tvStatus.setVisibility(View.VISIBLE);
        switch (status) {
            case WAIT_EXECUTE_ORDER:
                tvStatus.setText("待执行");
                tvStatus.setTextColor(0xff00baff);
                break;
            case EXECUTING_ORDER:
                tvStatus.setText("执行中");
                tvStatus.setTextColor(0xff00baff);
                break;
            case FINISH_ORDER:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(0xff2dde9b);
                break;
            case CANCELED_ORDER:
                tvStatus.setText("已取消");
                tvStatus.setTextColor(0xffcccccc);
                break;
            default:
                tvStatus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A null listener makes the tap a no-op. getLayoutPosition gives the row's position as
        // currently laid out, which the listener uses to find the item.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
