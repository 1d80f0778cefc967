/*
 * Lists the finished sub-orders of a schedule, one recycled row per sub-order. Each bind fills the
 * row's texts from the entity and maps the parsed status number to both a label and a text color.
 * It also sets two fresh listeners: one shows the entity's tips message in a popup under the
 * message icon, and the other calls the user's mobile number through TelPhoneHelper.
 */
package com.quadarex.driver.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.entity.inter.InterScheduleSubListEntity;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.view.custom.popuwindow.MessagePopupWindow;

import java.util.List;

/**
 * 新增班次已完成子订单列表
 */

public class InterScheduleItemListAdapter extends BaseAdapter {

    private List<InterScheduleSubListEntity> mDataList;
    /**
     * Used to inflate rows, to build the message popup and to place phone calls.
     */
    private Activity mContext;

    public InterScheduleItemListAdapter(Activity context,List<InterScheduleSubListEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        if (mDataList == null){
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and cached in the holder through the tag.
        // Recycled rows reuse that holder.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,R.layout.item_inter_schedule_finish_openlist, null);
            findViews(convertView,viewHolder);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every getView, so texts, colors and listeners are reset each time to match the
        // current position.
        initData(viewHolder,position);
        return convertView;
    }
    /**
     * 绑定控件
     * @param convertView
     * @param viewHolder
     */
    private void findViews(View convertView, ViewHolder viewHolder) {
        viewHolder.tvOrderDetaiListRank = (TextView)convertView.findViewById(R.id.tvOrderDetaiListRank);
        viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.tvOrderTime);
        viewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
        viewHolder.tvStartLocation = (TextView)convertView.findViewById(R.id.tvStartLocation);
        viewHolder.tvInterLineName = (TextView) convertView.findViewById(R.id.tvInterLineName);
        viewHolder.tvEndLocation = (TextView) convertView.findViewById(R.id.tvEndLocation);
        viewHolder.tvPeopleNumber = (TextView)convertView.findViewById(R.id.tvPeopleNumber);
        viewHolder.tvOrderMoney =(TextView) convertView.findViewById(R.id.tvOrderMoney);
        viewHolder.ivMessagePic = (ImageView) convertView.findViewById(R.id.ivMessagePic);
        viewHolder.ivPhonePic = (ImageView) convertView.findViewById(R.id.ivPhonePic);
    }

    private void initData(final ViewHolder viewHolder, int position) {
        final InterScheduleSubListEntity scheduleItemEntity = mDataList.get(position);
        initViewData(viewHolder,scheduleItemEntity);
        // The listener captures this position's entity. Rebinding a recycled row installs a new
        // listener, so a tap never reaches a stale entity.
        viewHolder.ivMessagePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示留言
                if (!StringUtil.isEmptyString(scheduleItemEntity.getTipsMessage())) {
                    // An empty tip does nothing. The popup is built only when there is text to
                    // show.
                    MessagePopupWindow messagePopupWindow = new MessagePopupWindow(mContext, scheduleItemEntity.getTipsMessage());
                    // The first two terms center the popup under the icon, and the last term
                    // shifts it a third of the icon's width to the left. For example, a popup 300
                    // wide and an icon 60 wide give -150 + 30 - 20 = -140. Each division truncates
                    // to an integer.
                    int showLeft = -(messagePopupWindow.getWidth() / 2)
                            + viewHolder.ivMessagePic.getWidth() / 2 - viewHolder.ivMessagePic.getWidth() / 3;
                    messagePopupWindow.showAsDropDown(viewHolder.ivMessagePic, showLeft, 0);
                }
            }
        });
        viewHolder.ivPhonePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                TelPhoneHelper.callUserTelPhone(mContext,scheduleItemEntity.getUserMobile());
            }
        });

    }

    private void initViewData(ViewHolder viewHolder, InterScheduleSubListEntity scheduleItemEntity) {
        viewHolder.tvOrderDetaiListRank.setText(scheduleItemEntity.getUserFlag());
        viewHolder.tvOrderTime.setText(DepartTime2MergeDepartTime.timestampChange(scheduleItemEntity.getDepartTime(),scheduleItemEntity.getMergeDepartTime(),"MM月dd日 HH:mm 出发"));
        // The status is parsed here for the label and again below for the color. Both lookups use
        // the same status numbers.
        viewHolder.tvOrderStatus.setText(getOrderStatusStr(NumberAgent.parserInt(scheduleItemEntity.getStatus())));
        viewHolder.tvStartLocation.setText(scheduleItemEntity.getDepartTitle());
        viewHolder.tvInterLineName.setText("("+ scheduleItemEntity.getLineName()+ ")");
        viewHolder.tvEndLocation.setText(scheduleItemEntity.getArriveTitle());
        viewHolder.tvPeopleNumber.setText(scheduleItemEntity.getNumbers() + "人");
        viewHolder.tvOrderMoney.setText(scheduleItemEntity.getPrice() + "元");
        // The color switch follows the same status mapping as getOrderStatusStr, so both switches
        // must change together when a status is added.
        setOrderStatusColor(viewHolder, NumberAgent.parserInt(scheduleItemEntity.getStatus()));

    }

    private void setOrderStatusColor(ViewHolder viewHolder, int status) {
        // Statuses 1 and 6 share one color, and 2 and 5 share another; case 2 has no break and
        // falls through to 5.
        switch (status) {
            case 1:
                //待执行
                viewHolder.tvOrderStatus.setTextColor(0xFF2DDE9B);
                break;
            case 2:
                //进行中
            case 5:
                viewHolder.tvOrderStatus.setTextColor(0xFFFF577C);
                break;
            case 6:
                //已完成
                viewHolder.tvOrderStatus.setTextColor(0xFF2DDE9B);
                break;
            case 7:
                //已取消
                viewHolder.tvOrderStatus.setTextColor(0xFFCCCCCC);
                break;
            default:
                // In ARGB, color 0 is fully transparent, so an unknown status, whose label is
                // empty anyway, draws no visible text.
                viewHolder.tvOrderStatus.setTextColor(0);
        }

    }

    /**
     * 刷新调度列表数据
     * @param dataList
     */
    public void refreshData(List<InterScheduleSubListEntity> dataList){
        // Keeps the caller's list reference. A null list shows no rows because getCount checks for
        // it.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * Caches every row view found in findViews, so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        public TextView tvOrderDetaiListRank;
        public TextView tvOrderTime;
        public TextView tvOrderStatus;
        public TextView tvStartLocation;
        public TextView tvInterLineName;
        public TextView tvEndLocation;
        public TextView tvPeopleNumber;
        public TextView tvOrderMoney;
        public ImageView ivMessagePic;
        public ImageView ivPhonePic;
    }

    /**
     * 获取订单状态字符串
     * @param status
     * @return
     */
    private String getOrderStatusStr(int status) {
        // Any status other than 1, 2, 5, 6 or 7 gives an empty label.
        switch (status){
            case 1:
                return "待执行";
            case 2:
            case 5:
                return "进行中";
            case 6:
                //已完成
                return "已完成";
            case 7:
                //已取消
                return "已取消";
            default:
                return "";

        }
    }
}
