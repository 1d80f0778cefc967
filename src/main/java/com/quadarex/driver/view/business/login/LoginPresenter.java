/*
 * Runs the login flow for a LoginView: it validates the phone, shows a progress dialog, posts the
 * credentials through LoginModel, then fetches account details with the returned token through
 * CommonPresenter before telling the view how to proceed. The user in UserEntity is saved twice,
 * first with only the login fields and then replaced by the fetched account merged with them.
 * Account status and server error codes decide between the initial-password prompt, success, an
 * error dialog, a toast, business selection or the support dialog. logout clears the stored user
 * on success and reports back through logoutSuccess.
 */
package com.quadarex.driver.view.business.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.base.App;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.LoginEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.services.InitService;
import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.VerifyUtil;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.select.business.SelectBusinessActivity;
import com.quadarex.driver.view.custom.ProgressDialogView;

public class LoginPresenter extends BasePresenter {

    private LoginModel mModel;
    private final CommonPresenter mCommonPresenter;
    /**
     * A server error code compared in the login onError branch.
     */
    public static final int ACCOUNT_NOT_REGISTER = 20001;

    public LoginPresenter(Context mContext) {
        super(mContext);
        mModel = new LoginModel(mContext);
        mCommonPresenter = new CommonPresenter(mContext);
    }

    public void queryLogin(final String phone, final String pwd, final LoginView mView) {
        // Only the phone is checked here; the activity's disabled confirm button keeps out an
        // empty password.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入手机号码");
            return;
        }

        if (!VerifyUtil.isMobileNumber(phone)) {
            ToastUtil.showShort("手机号格式错误，请重新输入！");
            return;
        }

        // Both error branches and the account-query callbacks dismiss this dialog.
        final ProgressDialogView dialogView = new ProgressDialogView(mContext);
        dialogView.show();
        mModel.login(phone, pwd, new HttpRequestCallBack(mContext, TypeToken.get(LoginEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                //登录成功，查询用户信息
                LoginEntity loginEntity = (LoginEntity) client.getObj();
                final String token = loginEntity.getToken();
                // The provisional user carries the token, types and curType before the account
                // query. parseInt requires curType to be a numeric string and throws
                // NumberFormatException otherwise.
                UserEntity userEntity = new UserEntity();
                userEntity.setToken(token);
                userEntity.setTypes(loginEntity.getTypes());
                userEntity.setCurType(loginEntity.getCurType());
                userEntity.setBusinessType(Integer.parseInt(loginEntity.getCurType()));
                UserEntity.saveUserInfo(userEntity);//更新token值
                mCommonPresenter.queryAccountDetail(token, new CommonCallback() {
                    @Override
                    public void onSuccess(HttpClientEntity client) {
                        // The provisional entry is cleared and replaced by the fetched account,
                        // with the token, types and curType from login copied onto it again.
                        UserEntity.clearUserInfo();
                        UserEntity entity = (UserEntity) client.getObj();
                        entity.setToken(token);
                        entity.setTypes(loginEntity.getTypes());
                        entity.setCurType(loginEntity.getCurType());
                        entity.setBusinessType(Integer.parseInt(loginEntity.getCurType()));
                        UserEntity.saveUserInfo(entity);
                        // Status is read back from the saved instance: 1 prompts a password
                        // change, 2 or 3 completes login, and any other value shows the server
                        // message.
                        int status = UserEntity.getInstance().getStatus();
                        switch (status) {
                            case 1:
                                mView.notInitPwdDialog();
                                break;
                            case 2:
                            case 3:
                                mView.loginSuccess();
                                // Stored only on a completed login; LoginActivity.initData reads
                                // it back into the phone field.
                                PrefManager.setPrefString("pref_key_last_login_number", phone);
                                InitService.requestCommonConfig(App.getContext());
                                break;
                            default:
                                ExceptionUtil.showDialog(client.getMessage());
                                break;
                        }
                        dialogView.dismiss();
                    }

                    @Override
                    public void onError(HttpClientEntity client) {
                        dialogView.dismiss();
                        // Code NOT_SELECT_TYPE opens business selection instead of showing a toast.
                        if (client.getCode() == ResultEnums.NOT_SELECT_TYPE.getCode()) {
                            SelectBusinessActivity.startThisActivity(LoginPresenter.this.mContext);
                        } else {
                            ToastUtil.showShort(client.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                dialogView.dismiss();
                // Code ACCOUNT_NOT_REGISTER shows a toast and ACCOUNT_NO_PERMISSION shows nothing.
                // Every other code opens the customer-service dialog.
                if (httpClientEntity.getCode() == ACCOUNT_NOT_REGISTER) {
                    ToastUtil.showShort(httpClientEntity.getMessage());
                }else if (httpClientEntity.getCode() != ResultEnums.ACCOUNT_NO_PERMISSION.getCode()){
                    mView.showNoAuditDialog(httpClientEntity.getMessage());
                }
            }
        }.setIsShowException(false));
    }

    public void logout(final LoginView mView) {
        // A failed logout does nothing, so the view stays as it is and the stored user is kept.
        mModel.logout(new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                UserEntity.clearUserInfo();
                mView.logoutSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }
}
