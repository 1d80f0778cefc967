/*
 * Carries the reply to a request to call the passenger.
 */
package com.quadarex.driver.entity;

/**
 * 联系乘客：是否走隐私号及被叫号码
 */
public class CallUserEntity {
    /**
     * This flag is kept as a String, so the enabled check compares it as text against "1", not as
     * a number.
     */
    private String isOpenSafeCall; //"1" 开启隐私号
    private String callee;         //被叫号码

    public String getIsOpenSafeCall() {
        return isOpenSafeCall;
    }

    public void setIsOpenSafeCall(String isOpenSafeCall) {
        this.isOpenSafeCall = isOpenSafeCall;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }
}
