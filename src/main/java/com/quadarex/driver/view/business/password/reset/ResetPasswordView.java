/*
 * Lets the presenter tell its screen that the initial password was replaced.
 */
package com.quadarex.driver.view.business.password.reset;

public interface ResetPasswordView {
    void resetPwdSuccess();
}
