/*
 * Places phone calls from the driver app by firing ACTION_CALL intents, after making sure the
 * call-phone permission is held. Each public entry asks PermissionsManager whether that permission
 * is missing. If it is, the entry opens PermissionsActivity with just the missing names and
 * carries on with the call from the success callback; otherwise it dials straight away. The
 * hidden-number path first asks the server, through CommonPresenter, for a CallUserEntity for the
 * order, then dials the callee it returns. A preference flag, together with the shared config's
 * hide-tel setting, decides whether a one-time notice is shown before the first such call.
 */
package com.quadarex.driver.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.CallUserEntity;
import com.quadarex.driver.entity.CommonConfigEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

/**
 *  功能: 电话帮助
 */

public class TelPhoneHelper {

    /**
     * 拨打客服电话
     * @param activity
     */
    public static void callCustomerTel(final Activity activity) {
        PermissionsManager manager = PermissionsManager.getInstance();
        // isLackPermissions only tests for a gap, while lackPermissions returns the names still
        // missing, so the request screen asks just for those.
        if (manager.isLackPermissions(PermissionsManager.requestCallPhonePermission())) {
            final String [] lackPermissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestCallPhonePermission());
            // The dial is reached from success() in this branch; failure() places no call.
            PermissionsActivity.startActivityForResult(activity, 39321, new PermissionsActivity.PermissionRequestCallBack() {
                @Override
                public void success() {
                    // The number dialed here is the customer service number held in
                    // CommonConfigEntity.
                    callPhone(activity);
                }

                @Override
                public void failure() {

                }
            }, lackPermissions);
        } else {
            callPhone(activity);
        }
    }

    /**
     * Starts a hidden-number call to the passenger of orderID, placing a one-button notice in
     * front of it when checkFirstCall() holds; the call itself starts when the user presses the
     * button.
     */
    public static void callUserTelHidePhone(final Activity activity , final String orderID) {

        if (checkFirstCall()) {
            CustomDialog.showOneButtonDialog(activity, "提示", "拨打乘客手机号时，系统将会采用隐号功能，隐藏你们的真实手机号，请放心拨打。", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhoneByNetWork(activity, orderID);
                    dialog.dismiss();
                }
            }).show();

            // The flag is cleared as soon as the dialog is shown, not when it is confirmed, so
            // later calls skip the notice even if this one was never confirmed.
            setNotFirstCall();
        } else {
            callPhoneByNetWork(activity, orderID);
        }
    }

    /**
     * Dials a number the caller already knows, behind the same permission gate, and then behind a
     * confirm dialog.
     */
    public static void callUserTelPhone(final Activity context , final String telPhone) {
        PermissionsManager manager = PermissionsManager.getInstance();
        if (manager.isLackPermissions(PermissionsManager.requestCallPhonePermission())) {
            final String [] lackPermissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestCallPhonePermission());
            PermissionsActivity.startActivityForResult(context, 39321, new PermissionsActivity.PermissionRequestCallBack() {
                @Override
                public void success() {
                    innerCallUserTelPhone(context , telPhone);
                }

                @Override
                public void failure() {

                }
            }, lackPermissions);
        } else {
            innerCallUserTelPhone(context , telPhone);
        }
    }

    /**
     * Takes a plain Context, so it uses the Context overload of callPhone; only the positive
     * button dials, and the negative one just closes the dialog.
     */
    public static void innerCallUserTelPhone(final Context context , final String telPhone) {
        CustomDialog.showDialog(context, "提示", "确定拨打电话" + telPhone + "吗？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callPhone(telPhone , context);
                dialog.dismiss();
            }
        } , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the server's answer for an order. An isOpenSafeCall of "1" shows a confirm/cancel
     * notice before dialing, and any other value dials at once. equals is called on the getter's
     * result, so it must not be null here.
     */
    public static void callUserTelPhone(final Activity activity, final String orderID, final CallUserEntity dto) {
        if (dto.getIsOpenSafeCall().equals("1")) {
            CustomDialog.showDialog(activity, "提示", "拨打乘客手机号时，系统将会采用隐号功能，隐藏你们的真实手机号，请放心拨打。", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dials the callee supplied by the server, not a number passed in by
                            // the caller.
                            callPhone(dto.getCallee(), activity);
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            callPhone(dto.getCallee() , activity);
        }
    }

    /**
     * Permission gate in front of the server lookup, so no request is sent until call permission
     * is available.
     */
    private static void callPhoneByNetWork(final Activity activity, final String orderID) {
        PermissionsManager manager = PermissionsManager.getInstance();
        if (manager.isLackPermissions(PermissionsManager.requestCallPhonePermission())) {
            final String [] lackPermissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestCallPhonePermission());
            PermissionsActivity.startActivityForResult(activity, 39321, new PermissionsActivity.PermissionRequestCallBack() {
                @Override
                public void success() {
                    callPhoneByNetWorkInner(activity , orderID);
                }

                @Override
                public void failure() {

                }
            }, lackPermissions);
        } else {
            callPhoneByNetWorkInner(activity , orderID);
        }
    }

    private static void callPhoneByNetWorkInner(Activity activity, String orderID) {
        CommonPresenter presenter = new CommonPresenter(activity);
        // The reply is parsed as CallUserEntity through the TypeToken; onError places no call.
        presenter.callUser(orderID, new HttpRequestCallBack<CallUserEntity>(activity, TypeToken.get(CallUserEntity.class) , true) {
            @Override
            public void onSuccess(HttpClientEntity result) {
                CallUserEntity dto = (CallUserEntity) result.getObj();
                // Hands over to the three-argument overload, which chooses between the notice and
                // a direct dial.
                callUserTelPhone(activity, orderID, dto);
            }

            @Override
            public void onError(HttpClientEntity result) {

            }
        });
    }

    /**
     * The notice is needed only while the preference is still at its default of true and the
     * config's isHideTel equals 1. For example, with the flag true and isHideTel 0 this returns
     * false, so no notice is shown and setNotFirstCall is not reached, which leaves the flag true.
     */
    private static boolean checkFirstCall() {
        boolean isFirstCall = PrefManager.getPrefBoolean("pref_key_is_first_call", true);
        boolean isHideTel = CommonConfigEntity.getInstance().getIsHideTel() == 1;
        return isFirstCall && isHideTel;
    }

    private static void setNotFirstCall() {
        PrefManager.setPrefBoolean("pref_key_is_first_call", false);
    }

    private static void callPhone(Activity activity) {
        // The customer number is appended after "tel:" as is, so the config must hold a number
        // that can be dialed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CommonConfigEntity.getInstance().getCustomerTel()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void callPhone(String call , Activity activity) {
        // The Activity and Context overloads differ only in which object starts the intent.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void callPhone(String call , Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 通过车来拨打电话的逻辑
     * @param activity
     */
    public static void callPhoneByBus (final Activity activity , String mobile) {
        // Same permission gate as callCustomerTel, but dials the given mobile with no confirm
        // dialog.
        PermissionsManager manager = PermissionsManager.getInstance();
        if (manager.isLackPermissions(PermissionsManager.requestCallPhonePermission())) {
            final String [] lackPermissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestCallPhonePermission());
            PermissionsActivity.startActivityForResult(activity, 39321, new PermissionsActivity.PermissionRequestCallBack() {
                @Override
                public void success() {
                    callPhone(mobile , activity);
                }

                @Override
                public void failure() {

                }
            }, lackPermissions);
        } else {
            callPhone(mobile , activity);
        }
    }
}
