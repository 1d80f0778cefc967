/*
 * Backs a ListView for merging intercity orders: each row is one group from
 * InterScheduleListEntity, with a choose toggle and a nested list of its sub-orders. Tapping the
 * toggle flips the group's choose flag in the data, and ShowBtnListener shows the merge button
 * once two or more groups are chosen and hides it otherwise. Each sub-order can be removed after a
 * confirmation dialog that passes its order number to CombineOrderPresenter. getChooseEntity and
 * getAllChooseCount read the chosen groups back for the caller.
 */
package com.quadarex.driver.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.inter.InterScheduleGroupListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleSubListEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.inter.schedule.combine.CombineOrderPresenter;
import com.quadarex.driver.view.business.inter.schedule.combine.CombineOrderView;
import com.quadarex.driver.view.custom.CombineChooseView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

public class InterCombineOrderAdapter extends BaseAdapter {

    /**
     * Called on every bind and every toggle tap, so it must be non-null.
     */
    private ShowBtnListener showBtnListener;
    private Context mContext;
    private InterScheduleListEntity mData;
    private CombineOrderPresenter mPresenter;
    private CombineOrderView mCombineOrderView;
    private OnItemClickListener onItemClickListener;

    public InterCombineOrderAdapter(Context context, InterScheduleListEntity entity, ShowBtnListener showBtnListener,
                                    CombineOrderView combineOrderView, CombineOrderPresenter mPresenter) {
        this.mContext = context;
        this.mData = entity;
        this.showBtnListener = showBtnListener;
        this.mPresenter = mPresenter;
        this.mCombineOrderView = combineOrderView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null entity gives zero rows; otherwise the row count is the number of groups.
        return mData == null ? 0 : mData.getGroupOrderList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag so a recycled row skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_inter_order_wait_combined, null);

            holder.llAddChildOrder = (LinearLayout) convertView.findViewById(R.id.llAddChildOrder);
            holder.flChooseCombine = (CombineChooseView) convertView.findViewById(R.id.flChooseCombine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so the toggle, child rows and listeners always
        // match the current position.
        initData(position, convertView, holder);
        return convertView;
    }

    private void initData(final int position, final View view, final ViewHolder holder) {
        // Choose state lives in the group entity, not the view, so it survives row recycling.
        holder.flChooseCombine.setChoose(mData.getGroupOrderList().get(position).isChoose());
        addChildView(holder.llAddChildOrder, position, view);
        holder.flChooseCombine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the group at click time using the position from the latest bind,
                // because the listener is replaced on each bind.
                InterScheduleGroupListEntity groupEntity = mData.getGroupOrderList().get(position);
                groupEntity.setChoose(!groupEntity.isChoose());
                holder.flChooseCombine.setChoose(groupEntity.isChoose());
                isShowButton();
            }
        });
        // Each bind re-checks button visibility by scanning all groups.
        isShowButton();
    }

    private void isShowButton() {
        // 判断是否显示Button
        if (ifShowCombineBtn()) {
            showBtnListener.showBtn();
        } else {
            showBtnListener.hideBtn();
        }
    }

    private void addChildView(LinearLayout layout, int groupPosition, View view) {
        // A recycled row still holds the previous group's child rows; without clearing them,
        // sub-orders would pile up.
        layout.removeAllViews();
        int subListSize = mData.getGroupOrderList().get(groupPosition).getSubOrderList().size();
        for (int i = 0; i < subListSize; i++) {
            final int childPosition = i;
            View childView = View.inflate(mContext, R.layout.item_inter_order_combined, null);
            findChildViews(mData.getGroupOrderList().get(groupPosition), childPosition, view, childView, subListSize);
            layout.addView(childView);
        }
    }

    private void findChildViews(InterScheduleGroupListEntity groupEntity, final int childPosition, final View view,
                                View childView, final int subListSize) {
        final View viewDivider = childView.findViewById(R.id.viewDivider);
        TextView tvOrderDetaiListRank = (TextView) childView.findViewById(R.id.tvOrderDetaiListRank);
        TextView tvOrderTime = (TextView) childView.findViewById(R.id.tvOrderTime);
        TextView tvPeopleNumber = (TextView) childView.findViewById(R.id.tvPeopleNumber);
        TextView tvOrderMoney = (TextView) childView.findViewById(R.id.tvOrderMoney);
        TextView tvStartLocation = (TextView) childView.findViewById(R.id.tvStartLocation);
        TextView tvInterLineName = (TextView) childView.findViewById(R.id.tvInterLineName);
        TextView tvEndLocation = (TextView) childView.findViewById(R.id.tvEndLocation);
        ImageView ivDelete = (ImageView) childView.findViewById(R.id.ivDelete);// 移除子订单按钮
        final InterScheduleSubListEntity subEntity = groupEntity.getSubOrderList().get(childPosition);
        // The delete icon is hidden when the group has one sub-order; a group of three shows it on
        // all three.
        ivDelete.setVisibility(subListSize == 1 ? View.GONE : View.VISIBLE);

        tvOrderDetaiListRank.setText(subEntity.getUserFlag());
        tvOrderTime.setText(DepartTime2MergeDepartTime.timestampChange(subEntity.getDepartTime(),
                subEntity.getMergeDepartTime(), "MM月dd日 HH:mm 出发"));
        tvStartLocation.setText(subEntity.getDepartTitle());
        tvInterLineName.setText("(" + subEntity.getLineName() + ")");
        tvEndLocation.setText(subEntity.getArriveTitle());
        tvPeopleNumber.setText(subEntity.getNumbers() + "人");
        tvOrderMoney.setText(subEntity.getPrice() + "元");

        // 若为第一条，则隐藏 viewDivider
        if (childPosition == 0) {
            // Child views are freshly inflated on every bind, so only the first needs hiding and
            // the others never need resetting.
            viewDivider.setVisibility(View.GONE);
        }

        // 增加 移除子订单 的功能
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.showDialog(mContext, "提示", "确定移动该子订单？",
                        "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal goes to the presenter with the view as callback; the
                                // adapter's data is not changed here and changes only when
                                // refreshData gets new data.
                                mPresenter.removeOrder(subEntity.getOrderNo(), mCombineOrderView);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

            }
        });
    }

    public static class ViewHolder {
        public LinearLayout llAddChildOrder;
        public CombineChooseView flChooseCombine;
    }

    /**
     * True only when at least two groups are chosen; for example, three groups with one chosen
     * gives false, and with two chosen gives true.
     */
    private boolean ifShowCombineBtn() {
        boolean b = false;

        int count = 0;
        for (int i = 0; i < mData.getGroupOrderList().size(); i++) {
            if (mData.getGroupOrderList().get(i).isChoose()) {
                count++;
            }
        }

        if (count >= 2) {
            b = true;
        }

        return b;
    }

    /**
     * 返回当前所有数据
     */
    public InterScheduleListEntity getData() {
        return mData;
    }

    public InterScheduleListEntity getChooseEntity() {
        // The chosen groups are added as the same objects held in mData, not copies, so edits to
        // them change what the list shows.
        InterScheduleListEntity entity = new InterScheduleListEntity();
        for (InterScheduleGroupListEntity groupEntity : mData.getGroupOrderList()) {
            if (groupEntity.isChoose()) {
                entity.getGroupOrderList().add(groupEntity);
            }
        }
        return entity;
    }

    public int getAllChooseCount() {
        InterScheduleListEntity allCombineEntity = getChooseEntity();
        int sum = 0;
        // Sums the sub-order counts of the chosen groups; for example, chosen groups with 2 and 3
        // sub-orders give 5, and none chosen gives 0.
        if (allCombineEntity.getGroupOrderList().size() > 0) {
            for (InterScheduleGroupListEntity entity : allCombineEntity.getGroupOrderList()) {
                if (entity.isChoose()) {
                    sum += entity.getSubOrderList().size();
                }
            }
        }
        return sum;
    }

    public void refreshData(InterScheduleListEntity entity) {
        // Replaces the whole entity, chosen flags included, and rebuilds every visible row.
        mData = entity;

        notifyDataSetChanged();
    }

    /**
     * isShowButton calls showBtn when two or more groups are chosen and hideBtn otherwise.
     */
    public interface ShowBtnListener {
        void hideBtn();

        void showBtn();
    }
}
