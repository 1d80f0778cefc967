/*
 * Shows a dropdown list of order actions such as cancelling, calling support, feedback and
 * emergency help. The Builder appends one MoreEntity per create call, and builder() hands that
 * list to a new popup, which shows it through MoreAdapter in a PopuListView. A row click goes
 * through setItemListener, which looks up the entity at the clicked position.
 * commonProcessListener installs a listener that picks an action from the entity's type code and
 * then dismisses the popup. The popup, its adapter and the click lookup all read the same list
 * instance, so positions line up across them.
 */
package com.quadarex.driver.view.custom.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.MyBaseAdapter;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.MoreEntity;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.car.feedback.FeedBackActivity;
import com.quadarex.driver.view.business.car.trip.mode.TripViewModeController;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.PopuListView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MorePopWindow extends BasePopuWindow {

    private final PopuListView listView;

    /**
     * Same list instance the adapter renders, so a clicked position indexes both.
     */
    private List<MoreEntity> moreList;

    public MorePopWindow(Context context, List<MoreEntity> cityList) {
        super(context);
        this.moreList = cityList;
        mLayout = (ViewGroup) View.inflate(context, R.layout.popup_more, null);
        setContentView(mLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With six or more rows the height is fixed at six 44dp rows and the list scrolls; for
        // example 8 rows give a 6 * 44dp window, while 4 rows wrap their content.
        if (cityList.size() >= 6) {
            setHeight(Util.dipToPx(context, 44) * 6);
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setOutsideTouchable(true);
        listView = (PopuListView) mLayout.findViewById(R.id.lvCity);
        MoreAdapter adapter = new MoreAdapter(context, cityList);
        listView.setAdapter(adapter);
    }

    /**
     * Replaces any earlier item listener. A click is ignored when the listener or the list is
     * null; otherwise the position is passed on together with the entity at that index.
     */
    public void setItemListener(final OnMorePopWindowItemClickListener onMorePopWindowItemClickListener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onMorePopWindowItemClickListener != null && moreList != null) {
                    onMorePopWindowItemClickListener.onItemClick(position, moreList.get(position));
                }
            }
        });
    }

    /**
     * Type codes match those set by the Builder: 0 cancel, 1 customer service, 2 feedback, 4
     * emergency help; any other code, such as 3, starts no action. The popup is dismissed right
     * after an action starts, without waiting for any dialog or request it opened.
     */
    public void commonProcessListener(final Activity activity, final String orderNo) {
        setItemListener(new OnMorePopWindowItemClickListener() {
            @Override
            public void onItemClick(int position, MoreEntity moreEntity) {

                if (moreEntity != null) {
                    switch (moreEntity.getType()) {

                        // Cancelling goes through CommonPresenter's dialog. On success it shows
                        // the server message, releases the TripViewModeController singleton and
                        // finishes the activity. An error leaves the activity open with no further
                        // handling here.
                        case 0:
                            new CommonPresenter(activity).cancelOrderDialog(activity, orderNo, new CommonCallback() {
                                @Override
                                public void onSuccess(HttpClientEntity httpClientEntity) {
                                    ToastUtil.showShort(httpClientEntity.getMessage());
                                    // 释放资源
                                    TripViewModeController.getInstance().onDestroy();
                                    activity.finish();
                                }

                                @Override
                                public void onError(HttpClientEntity httpClientEntity) {

                                }
                            });
                            break;
                        // Asks for confirmation before calling; the negative button only closes
                        // the dialog.
                        case 1:

                            CustomDialog.showDialog(activity, "提示", "是否拨打客服电话",
                                    "拨打", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            TelPhoneHelper.callCustomerTel(activity);
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    });
                            break;
                        // Opens feedback for the same order number.
                        case 2:
                            FeedBackActivity.startThisActivity(activity,orderNo);
                            break;
                        // Emergency help is sent at once, with no confirmation dialog.
                        case 4:
                            new CommonPresenter(activity).rescueHelp(orderNo);
                            break;
                    }
                }
                // Runs for every click, including a null entity or an unhandled type.
                dismiss();
            }
        });
    }

    /**
     * Rows appear in the order the create methods are called. Each call appends a new entry, so
     * calling one twice shows a duplicate row.
     */
    public static class Builder {
        private Context mContext;
        private List<MoreEntity> dataList;

        public Builder(Context mContext) {
            this.mContext = mContext;
            dataList = new ArrayList<>();
        }

        public Builder createCancelOrder() {
            MoreEntity moreEntity = new MoreEntity();
            moreEntity.setName("取消订单");
            moreEntity.setType(0);
            moreEntity.setResourceId(R.drawable.icon_cancel);

            dataList.add(moreEntity);
            return this;
        }

        public Builder createFeedBack() {
            MoreEntity moreEntity = new MoreEntity();
            moreEntity.setName("投诉建议");
            moreEntity.setType(2);
            moreEntity.setResourceId(R.drawable.icon_feed_back);

            dataList.add(moreEntity);
            return this;
        }

        public Builder createCustomerService() {
            MoreEntity moreEntity = new MoreEntity();
            moreEntity.setName("联系客服");
            moreEntity.setType(1);
            moreEntity.setResourceId(R.drawable.icon_customerservice);

            dataList.add(moreEntity);
            return this;
        }

        public Builder createEmergencyHelp() {
            MoreEntity moreEntity = new MoreEntity();
            moreEntity.setName("紧急求助");
            moreEntity.setType(4);
            moreEntity.setResourceId(R.drawable.icon_emergency_help);

            dataList.add(moreEntity);
            return this;
        }


        /**
         * The popup receives the builder's own list, so later create calls on this builder would
         * also change that popup's rows.
         */
        public MorePopWindow builder() {
            return new MorePopWindow(mContext, dataList);
        }
    }


    /**
     * Inner class, so getView reads the outer moreList for row data and the adapter's dataList for
     * the row count; here both are the same list.
     */
    public class MoreAdapter extends MyBaseAdapter<MoreEntity> {

        public MoreAdapter(Context mContext, List<MoreEntity> dataList) {
            super(mContext, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_more, null);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
                holder.bottomLine = convertView.findViewById(R.id.bottomLine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MoreEntity cityEntity = moreList.get(position);
            // The divider is hidden only on the last row; with 3 rows, position 2 hides it and
            // positions 0 and 1 show it.
            holder.bottomLine.setVisibility(dataList.size() - 1 == position ? View.GONE : View.VISIBLE);
            holder.ivIcon.setImageResource(cityEntity.getResourceId());
            holder.tvText.setText(cityEntity.getName());
            // Emergency help (type 4) is drawn in red. All other rows reset to the normal black,
            // because a recycled view may still carry red.
            if (cityEntity.getType() == 4) {
                holder.tvText.setTextColor(Color.RED);
            } else {
                holder.tvText.setTextColor(mContext.getResources().getColor(R.color.main_text_black));

            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView ivIcon;
            public TextView tvText;
            public View bottomLine;
        }
    }

    /**
     * Receives the clicked position and the entity from the popup's list.
     */
    public interface OnMorePopWindowItemClickListener {
        void onItemClick(int position, MoreEntity moreEntity);
    }
}
