/*
 * Lists groups of orders waiting to be combined, one row per group, with each row holding its
 * group's sub-orders and a choose toggle. Selection state lives on the group entities themselves:
 * a tap flips the group's choose flag. After every bind and every tap, the adapter counts the
 * chosen groups and tells the ShowBtnListener to show the combine button when two or more are
 * chosen, and to hide it otherwise. Moving a sub-order out asks for confirmation and then goes
 * through the presenter. getChooseEntity and getAllChooseCount read the same flags to build the
 * chosen subset and its sub-order total.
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
import com.quadarex.driver.entity.inter.InterScheduleGroupListProviderIDEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;
import com.quadarex.driver.entity.inter.InterScheduleSubListProvideIDEntity;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.inter.schedule.combine.CombineOrderPresenter;
import com.quadarex.driver.view.business.inter.schedule.combine.CombineOrderView;
import com.quadarex.driver.view.custom.CombineChooseView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

/**
 *实时调度合并中间界面   适配器
 */

public class InterCombineOrderDispatchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the whole list. Its group entities carry the choose flags, so a choice survives row
     * recycling, and refreshData replaces this object as a whole.
     */
    private InterScheduleListProvideIdEntity mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Called after every bind and every toggle without a null check, so it must be non-null before
     * the first row is drawn.
     */
    private ShowBtnListener showBtnListener;
    /**
     * Used here only to move a sub-order out, with mCombineOrderView passed along on each call.
     */
    private CombineOrderPresenter mPresenter;
    private CombineOrderView mCombineOrderView;

    public InterCombineOrderDispatchAdapter(Context mContext, InterScheduleListProvideIdEntity mData,
                                            ShowBtnListener showBtnListener, CombineOrderView mCombineOrderView, CombineOrderPresenter mPresenter) {
        this.mContext = mContext;
        this.mData = mData;
        this.showBtnListener = showBtnListener;
        this.mPresenter = mPresenter;
        this.mCombineOrderView = mCombineOrderView;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // With no data the list shows no rows. Otherwise each group in the order list is one row.
        if (mData == null) {
            return 0;
        }
        return mData.getOrderList().size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated once and then recycled. The holder keeps the two looked-up views so
        // that recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_inter_order_wait_combined, null);
            holder.llAddChildOrder = (LinearLayout) convertView.findViewById(R.id.llAddChildOrder);
            holder.flChooseCombine = (CombineChooseView) convertView.findViewById(R.id.flChooseCombine);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so initData must set every piece of state from the
        // data rather than rely on what the old row showed.
        initData(position, convertView, holder);
        return convertView;
    }

    private void initData(final int position, View convertView, final ViewHolder holder) {
        // The toggle is set from the group's stored flag, not from the recycled view, so a
        // recycled row never shows another group's choice.
        holder.flChooseCombine.setChoose(mData.getOrderList().get(position).isChoose());
        addChildView(holder.llAddChildOrder, position, convertView);
        // Each bind installs a new listener that captures this position, so a tap always affects
        // the group now bound to this row.
        holder.flChooseCombine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InterScheduleGroupListProviderIDEntity orderListEntity = mData.getOrderList().get(position);
                // The entity's flag is the source of truth. The view is then set from it rather
                // than toggled on its own.
                orderListEntity.setChoose(!orderListEntity.isChoose());

                holder.flChooseCombine.setChoose(orderListEntity.isChoose());

                // Recounts after each tap. For example, choosing a second group makes the count 2
                // and shows the button; unchoosing one of the two drops it to 1 and hides it.
                isShowButton();
            }
        });
        // Also runs on every bind, so the button matches the data on first display and after a
        // refresh, even before any tap.
        isShowButton();
    }

    /**
     * Calls the listener on every call, even when the result has not changed since the last one.
     */
    private void isShowButton() {
        if (ifShowCombineBtn()) {
            showBtnListener.dispatchShowBtn();
        } else {
            showBtnListener.dispatchHideBtn();
        }
    }

    /**
     * 添加子订单
     */
    private void addChildView(LinearLayout llAddChildOrder, int position, View convertView) {
        // The row may have been recycled from another group, so its old sub-order views are
        // cleared before this group's are added.
        llAddChildOrder.removeAllViews();
        // One child view per sub-order. A group with an empty sub-order list shows no children.
        int itemCount = mData.getOrderList().get(position).getSubOrderList().size();

        for (int i = 0; i < itemCount; i++) {
            // A fresh child is inflated for every sub-order on every bind. Child views are not
            // reused between binds.
            View view = View.inflate(mContext, R.layout.item_inter_order_combined, null);
            findChildViews(mData.getOrderList().get(position), i, convertView, view, itemCount);
            llAddChildOrder.addView(view);
        }
    }

    /**
     * 显示子View
     */
    private void findChildViews(InterScheduleGroupListProviderIDEntity bgOrderSubListEntity, int i, View convertView, View view, int itemCount) {
        View viewDivide = view.findViewById(R.id.viewDivider);
        //用户标识
        TextView tvOrderDetaiListRank = (TextView) view.findViewById(R.id.tvOrderDetaiListRank);
        //时间
        TextView tvOrderTime = (TextView) view.findViewById(R.id.tvOrderTime);
        //人数
        TextView tvPeopleNumber = (TextView) view.findViewById(R.id.tvPeopleNumber);
        //订单价格
        TextView tvOrderMoney = (TextView) view.findViewById(R.id.tvOrderMoney);
        //开始位置
        TextView tvStartLocation = (TextView) view.findViewById(R.id.tvStartLocation);
        //线路名称
        TextView tvUserName = (TextView) view.findViewById(R.id.tvInterLineName);
        //结束点位置
        TextView tvEndLocation = (TextView) view.findViewById(R.id.tvEndLocation);

        final ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);

        final InterScheduleSubListProvideIDEntity subEntity = bgOrderSubListEntity.getSubOrderList().get(i);

        // A group with only one sub-order hides the move button, so its last sub-order cannot be
        // moved out from this row. With two or more sub-orders, every child shows the button.
        if (itemCount == 1) {
            //移动按钮隐藏
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }

        tvOrderDetaiListRank.setText(subEntity.getUserFlag());

        // Uses longChange on the depart and merge-depart times, whereas the finished-list adapter
        // calls timestampChange on the same pair.
        tvOrderTime.setText(DepartTime2MergeDepartTime.longChange(subEntity.getDepartTime(), subEntity.getMergeDepartTime(), "MM月dd日 HH:mm 出发"));
        tvStartLocation.setText(subEntity.getDepartTitle());
        // String concatenation turns a null line name into the text null inside the parentheses.
        tvUserName.setText("(" + subEntity.getLineName() + ")");
        tvEndLocation.setText(subEntity.getArriveTitle());
        tvPeopleNumber.setText(subEntity.getNumbers() + "人");
        tvOrderMoney.setText(subEntity.getPrice() + "元");

        // Only the first child hides its divider. It is never set back to visible, which holds
        // here because every child is freshly inflated.
        if (i == 0) {
            //下划线隐藏
            viewDivide.setVisibility(View.GONE);
        }

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens until the user confirms. The cancel button only dismisses the
                // dialog.
                CustomDialog.showDialog(mContext, "提示", "确定移动该子订单？",
                        "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The sub-order is identified by its order number. The adapter
                                // does not change mData here; rows change only when new data is
                                // passed to refreshData.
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

    /**
     * 是否显示组合按钮
     *
     * @return
     */
    private boolean ifShowCombineBtn() {

        boolean canCombine = false;
        int count = 0;
        for (int i = 0; i < mData.getOrderList().size(); i++) {
            if (mData.getOrderList().get(i).isChoose()) {
                count += 1;
            }
        }

        // Counts chosen groups, not sub-orders. For example, three groups with one chosen give 1
        // and return false; with two chosen they give 2 and return true.
        if (count >= 2) {
            canCombine = true;
        } else {
            canCombine = false;
        }
        return canCombine;
    }

    /**
     * 获取显示数据
     */
    public InterScheduleListProvideIdEntity getData() {
        // Returns the live entity, so callers see, and can change, the same choose flags that the
        // rows use.
        return mData;
    }

    /**
     * 获取选择的实体类
     *
     * @return
     */
    public InterScheduleListProvideIdEntity getChooseEntity() {
        // Builds a new entity holding only the chosen groups. The groups added are the same
        // objects found in mData.
        InterScheduleListProvideIdEntity chooseEntity = new InterScheduleListProvideIdEntity();

        for (InterScheduleGroupListProviderIDEntity group : mData.getOrderList()) {
            if (group.isChoose()) {
                chooseEntity.getOrderList().add(group);
            }
        }
        return chooseEntity;
    }

    /**
     * 获取总的选择数量
     * @return
     */
    public int getAllChooseCount(){
        int count = 0;
        InterScheduleListProvideIdEntity chooseEntity = getChooseEntity();

        // Sums the sub-orders across the chosen groups. For example, chosen groups with 2 and 3
        // sub-orders give 5. Every group reaching the isChoose check already passed the same
        // filter in getChooseEntity.
        if (chooseEntity.getOrderList().size() > 0){
            for (InterScheduleGroupListProviderIDEntity group : chooseEntity.getOrderList()) {
                if (group.isChoose()) {
                    count += group.getSubOrderList().size();
                }
            }
        }
        return count;
    }

    /**
     * 刷新list 重新加载数据
     *
     * @param orderListEntity
     */
    public void refreshData(InterScheduleListProvideIdEntity orderListEntity) {
        // Replacing the object drops any choose flags held on the old entities. Visible rows that
        // get rebound call isShowButton, so the button follows the new data.
        this.mData = orderListEntity;
        notifyDataSetChanged();
    }

    /**
     * Caches the sub-order container and the choose toggle for a recycled row.
     */
    public static class ViewHolder {
        public LinearLayout llAddChildOrder;
        public CombineChooseView flChooseCombine;
    }

    /**
     * 是否显示按钮的监听接口
     */
    public interface ShowBtnListener {
        void dispatchShowBtn();

        void dispatchHideBtn();
    }
}
