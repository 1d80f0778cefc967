/*
 * Checks that the two entries match, sends the password through the model, shows the server
 * message and notifies the view.
 */
package com.quadarex.driver.view.business.password.reset;

import android.content.Context;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;

public class ResetPasswordPresenter extends BasePresenter{
    private final ResetPasswordModel mModel;

    public ResetPasswordPresenter(Context context) {
        super(context);
        mModel = new ResetPasswordModel(context);
    }

    public void resetPassword(String pwd, String confirmPwd, final ResetPasswordView view) {
        // An exact match of the already trimmed values. A mismatch shows a toast and sends
        // nothing.
        if (!pwd.equals(confirmPwd)) {
            ToastUtil.showShort("两次密码不一致");
            return;
        }
        // The onError handler is empty, so on failure the view is not notified and stays on
        // screen.
        mModel.queryInitPassword(pwd, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                ToastUtil.showShort(entity.getMessage());
                view.resetPwdSuccess();
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }
        });
    }
}
