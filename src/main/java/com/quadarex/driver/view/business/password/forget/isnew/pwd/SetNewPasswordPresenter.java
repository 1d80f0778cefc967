/*
 * Checks that the two password entries match, then asks the model to send the new one. A
 * successful reply carries a token, which is used to query the account details through
 * CommonPresenter. The user from that second reply gets the token, is saved, and only then does
 * the view hear resetSuccess. The onError handlers of both requests are empty.
 */
package com.quadarex.driver.view.business.password.forget.isnew.pwd;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;

import java.lang.reflect.Type;

public class SetNewPasswordPresenter extends BasePresenter {

    private final SetNewPasswordModel mModel;
    private final CommonPresenter mCommonPresenter;

    public SetNewPasswordPresenter(Context context) {
        super(context);
        mModel = new SetNewPasswordModel(context);
        mCommonPresenter = new CommonPresenter(context);
    }

    public void setNewPassword(final String mobile, String pwd, String pwdConfirm, String verifyCode, final SetNewPasswordView view) {
        // An exact comparison that needs a non-null pwd. "abc1" and "abc1 " count as different,
        // and the method shows a toast and stops.
        if (!pwd.equals(pwdConfirm)) {
            ToastUtil.showShort("两次密码不一致");
            return;
        }

        // The UserEntity type token and the true flag go to HttpRequestCallBack as given. This
        // response is read only for its token and message.
        mModel.setNewPassword(mobile, pwd, verifyCode, new HttpRequestCallBack(mContext, TypeToken.get(UserEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity entity) {
                Type stringType = TypeToken.get(String.class).getType();
                // Reads the "token" key from the reply's JSON data as a String.
                final String token = (String) JsonAnalysis.analysisJsonByDataKey(entity.getJsonData(), stringType, "token");
                // Captured now, but shown only after the account query succeeds.
                final String message = entity.getMessage();

                mCommonPresenter.queryAccountDetail(token, new CommonCallback() {
                    @Override
                    public void onSuccess(HttpClientEntity entity) {
                        UserEntity user = (UserEntity)entity.getObj();
                        // The token from the first reply is attached to the user before saving, so
                        // the stored user carries it.
                        user.setToken(token);
                        UserEntity.saveUserInfo(user);

                        ToastUtil.showShort(message);
                        // Called last, so the screen leaves only after the user has been saved.
                        view.resetSuccess();
                    }

                    @Override
                    public void onError(HttpClientEntity entity) {
                    }
                });
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }
}
