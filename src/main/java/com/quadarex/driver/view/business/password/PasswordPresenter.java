/*
 * Validates phone-number and verification-code input before requests are sent. It shows a dialog
 * for the first problem found and returns false; true means the value passed.
 */
package com.quadarex.driver.view.business.password;

import android.content.Context;
import android.text.TextUtils;

import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.utils.VerifyUtil;
import com.quadarex.driver.view.business.common.BasePresenter;

public class PasswordPresenter extends BasePresenter {

    public PasswordPresenter(Context context) {
        super(context);
    }

    /**
     * Emptiness is checked first, so an empty string gets the "enter a number" message rather than
     * the format message.
     */
    public boolean checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ExceptionUtil.showDialog("请输入手机号码");
            return false;
        }
        if (!VerifyUtil.isMobileNumber(mobile)) {
            ExceptionUtil.showDialog("请输入正确的手机号码");
            return false;
        }

        return true;
    }

    public boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            ExceptionUtil.showDialog("请输入验证码");
            return false;
        }
        return true;
    }
}
