/*
 * Bottom sheet of actions for one sub-order, tied to the orderNo given at construction. The
 * constructor inflates the menu, sends the click of each item to onClick, and pins a full-width
 * window to the bottom with its own animation; show() displays it. onClick starts the chosen
 * action through CommonPresenter, FeedBackActivity or a call-confirmation dialog. After a
 * successful cancel it posts RefreshSubOrderListEvent on the default EventBus.
 */
package com.quadarex.driver.view.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.event.RefreshSubOrderListEvent;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.car.feedback.FeedBackActivity;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;

import de.greenrobot.event.EventBus;

/**
 * 城际子订单的更多操作（底部弹出）：取消订单、投诉建议、联系客服、紧急求助，与行程页的 MorePopWindow 相同
 */
public class InterMoreDialog implements View.OnClickListener {

    private final Activity activity;
    private final String orderNo;
    /**
     * Built once per instance, so show can be called again on the same dialog.
     */
    private final Dialog dialog;

    public InterMoreDialog(Activity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
        // Uses the app dialog theme directly instead of the title/message factory methods.
        dialog = new CustomDialog(activity, R.style.customDialog);
        View view = View.inflate(activity, R.layout.dialog_inter_more, null);
        view.findViewById(R.id.tvCancelOrder).setOnClickListener(this);
        view.findViewById(R.id.tvFeedBack).setOnClickListener(this);
        view.findViewById(R.id.tvCustomerService).setOnClickListener(this);
        view.findViewById(R.id.tvEmergencyHelp).setOnClickListener(this);
        view.findViewById(R.id.tvClose).setOnClickListener(this);
        dialog.setContentView(view);
        // Set after setContentView; full width together with bottom gravity makes the window a
        // sheet.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.stationDialogAnim);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every choice closes the menu first; the chosen action may open its own dialog.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.tvCancelOrder:
                // The group list reloads, so the cancelled sub-order shows its new state.
                new CommonPresenter(activity).cancelOrderDialog(activity, orderNo, new CommonCallback() {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        // Shows the message text returned by the server.
                        ToastUtil.showShort(httpClientEntity.getMessage());
                        EventBus.getDefault().post(new RefreshSubOrderListEvent());
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {

                    }
                });
                break;
            case R.id.tvFeedBack:
                // Opens the feedback screen for this order number.
                FeedBackActivity.startThisActivity(activity, orderNo);
                break;
            case R.id.tvCustomerService:
                // The cancel button has no listener, so it only dismisses.
                CustomDialog.showDialog(activity, "提示", "是否拨打客服电话", "拨打", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the call and then closes the confirmation dialog.
                        TelPhoneHelper.callCustomerTel(activity);
                        dialog.dismiss();
                    }
                }, null);
                break;
            case R.id.tvEmergencyHelp:
                // Sends the help request at once; this class asks for no confirmation.
                new CommonPresenter(activity).rescueHelp(orderNo);
                break;
            // tvClose ends up here, since the dismiss above is all it needs.
            default:
                break;
        }
    }
}
