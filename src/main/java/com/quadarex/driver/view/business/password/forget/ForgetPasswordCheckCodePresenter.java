/*
 * Connects the check-code screen to the network model. Each action first validates input with a
 * PasswordPresenter and returns without a request if validation fails. It then calls the model and
 * forwards success to the ForgetPasswordCheckCodeView. For the code request, the callback is built
 * with setIsShowException(false), and its own onError chooses the dialog.
 */
package com.quadarex.driver.view.business.password.forget;

import android.content.Context;

import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.password.PasswordPresenter;

public class ForgetPasswordCheckCodePresenter extends BasePresenter {

    private final ForgetPasswordCheckCodeModel mModel;

    /**
     * Used only for its input checks and their dialogs, not for any network call.
     */
    private final PasswordPresenter passwordPresenter;

    public ForgetPasswordCheckCodePresenter(Context context) {
        super(context);
        mModel = new ForgetPasswordCheckCodeModel(context);
        passwordPresenter = new PasswordPresenter(context);
    }

    public void queryCheckCode(String mobile, final ForgetPasswordCheckCodeView mView) {
        if (!passwordPresenter.checkMobile(mobile)) return;

        mModel.queryCheckCode(mobile, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Success makes the view start its countdown and move focus to the code field.
                mView.queryVerifyCodeSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

                // Code ACCOUNT_NOT_FOUND gets the not-registered dialog. Any other code shows the
                // server's message.
                if (httpClientEntity.getCode() == ResultEnums.ACCOUNT_NOT_FOUND.getCode()) {
                    mView.notRegisterDialog();
                }else {
                    ExceptionUtil.showDialog(httpClientEntity.getMessage());
                }
            }
        }.setIsShowException(false));
    }

    public void verifyCheckCode(String mobile, String verifyCode, final ForgetPasswordCheckCodeView mView) {
        // Because of short-circuit order, an invalid number is reported on its own; the code is
        // checked only once the number passes.
        if (!passwordPresenter.checkMobile(mobile) || !passwordPresenter.checkVerifyCode(verifyCode)) return;

        mModel.verifyCheckCode(mobile, verifyCode, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                mView.verifyCheckCodeSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }
}
