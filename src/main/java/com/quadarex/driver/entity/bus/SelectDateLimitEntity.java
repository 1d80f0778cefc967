/*
 * Computes, once per process, a date window from the first day of the month two months back to the
 * last day of the next month, and hands it out through a lazily built shared instance. The current
 * time of day is kept on both ends.
 */
package com.quadarex.driver.entity.bus;

import java.util.Calendar;
import java.util.Date;

public class SelectDateLimitEntity {
    private Date limitStartDate;
    private Date limitEndDate;
    private SelectDateLimitEntity() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -2);
        c.set(Calendar.DATE, 1);
        limitStartDate=c.getTime();

        Calendar c1 = Calendar.getInstance();
        // The month is advanced before asking for its actual maximum, so the end is the real last
        // day of that month; built in month 1, it lands on day 28 or 29 of month 2.
        c1.add(Calendar.MONTH, 1);
        c1.set(Calendar.DAY_OF_MONTH,c1.getActualMaximum(Calendar.DAY_OF_MONTH));
        limitEndDate=c1.getTime();
    }

    private static SelectDateLimitEntity sSelectDateLimitEntity;
    /**
     * Synchronization stops concurrent first calls from building two instances, and the window
     * stays fixed at that moment even if the process runs into a new month.
     */
    public static synchronized SelectDateLimitEntity getInstance() {
        if (sSelectDateLimitEntity == null) {
            sSelectDateLimitEntity = new SelectDateLimitEntity();
        }

        return sSelectDateLimitEntity;
    }

    public Date getLimitStartDate() {
        return limitStartDate;
    }

    public Date getLimitEndDate() {
        return limitEndDate;
    }
}
