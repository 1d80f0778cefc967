/*
 * Callbacks that LoginPresenter uses to steer the login screen; LoginActivity implements them.
 */
package com.quadarex.driver.view.business.login;

public interface LoginView {
    /**
     * 登录成功
     */
    void loginSuccess();

    void logoutSuccess();

    /**
     * 首次登录修改密码
     */
    void notInitPwdDialog();

    /**
     * 提示信息并可拨打客服电话
     */
    void showNoAuditDialog(String entity);
}
