/*
 * Event holding one boolean, update, set in the constructor and changeable through setUpdate.
 */
package com.quadarex.driver.event;

public class ExitUnbindEvent {
    private boolean update;

    public boolean isUpdate() {
        return update;
    }

    public ExitUnbindEvent(boolean update) {
        this.update = update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
