/*
 * Contract for a screen that switches between content, loading, no-data and error layouts, showing
 * one and hiding the others.
 */
package com.quadarex.driver.base;

public interface BaseSecondView {
    /**
     * 隐藏其他页面，显示内容页面
     */
    void showContentLayout();

    /**
     * 隐藏其他页面，显示加载状态页面
     */
    void showLoadingLayout();

    /**
     * 隐藏其他页面，显示无数据页面
     */
    void showNoDataLayout();

    /**
     * 显示一块布局，布局上显示提示信息
     *
     * @param message-显示提示信息
     */
    void showErrorLayout(String message);
}
