/*
 * Callbacks the presenter uses to report request results to the screen.
 */
package com.quadarex.driver.view.business.password.forget;

public interface ForgetPasswordCheckCodeView {

    void queryVerifyCodeSuccess();

    void verifyCheckCodeSuccess();

    void notRegisterDialog();
}
