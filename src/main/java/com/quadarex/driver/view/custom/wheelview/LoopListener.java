/*
 * LoopView calls onItemSelect with the selected index after its settle animation ends.
 */
package com.quadarex.driver.view.custom.wheelview;

/**
 * 滚轮停下时回调选中的位置
 */
public interface LoopListener {
    void onItemSelect(int index);
}
