/*
 * Handles failed server responses from one place. It can show the server's message as a short
 * toast from any thread. For the token-invalid, logged-in-elsewhere and disabled-account codes, it
 * clears the user, opens the login screen and posts an event so the other screens close.
 */
package com.quadarex.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadarex.driver.base.App;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.BackAppEvent;
import com.quadarex.driver.view.business.login.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * 请求失败的统一处理：提示服务器的消息；token 失效、异地登录、账户不可用时退回登录页
 */
public class ExceptionUtil {

    /**
     * The code check runs even when isShowException is false, so a request made without a visible
     * error still logs the user out on an expired token.
     */
    public static void showDialog(Context context, HttpClientEntity entity, boolean isShowException) {
        if (entity == null) {
            return;
        }
        if (isShowException) {
            showDialog(entity.getMessage());
        }
        int code = entity.getCode();
        if (code == ResultEnums.SYSTEM_TOKEN_INVALID.getCode()
                || code == ResultEnums.ACCOUNT_LOGIN_ANOTHER.getCode()
                || code == ResultEnums.ACCOUNT_STATUS_DISABLE.getCode()) {
            backToLogin();
        }
    }

    public static void showDialog(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Toasts have to be shown from the main thread, so a call from a worker thread is posted
        // to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.showShort(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(message);
                }
            });
        }
    }

    /**
     * 与退出登录相同：清空用户，打开登录页，通知各主页面关闭。只在仍有登录用户时执行一次
     */
    private static void backToLogin() {
        if (UserEntity.isLogout()) {
            return;
        }
        UserEntity.clearUserInfo();
        Intent intent = new Intent(App.getContext(), LoginActivity.class);
        // NEW_TASK is required because the login screen is started from the application context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LoginActivity.startThisActivity(App.getContext(), intent);
        EventBus.getDefault().post(new BackAppEvent());
    }
}
