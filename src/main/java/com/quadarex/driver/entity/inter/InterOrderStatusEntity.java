/*
 * Holds two order counters set once through the constructor; with no getters, only same-package
 * code can read them.
 */
package com.quadarex.driver.entity.inter;

public class InterOrderStatusEntity {

    /**
     * currentOrder : 0
     * executeOrder : 0
     */

    int currentOrder;
    int executeOrder;

    public InterOrderStatusEntity(int currentOrder, int executeOrder) {
        this.currentOrder = currentOrder;
        this.executeOrder = executeOrder;
    }

}
