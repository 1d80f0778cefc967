/*
 * Lets the presenter tell its screen that the password reset finished.
 */
package com.quadarex.driver.view.business.password.forget.isnew.pwd;

public interface SetNewPasswordView {
    void resetSuccess();
}
