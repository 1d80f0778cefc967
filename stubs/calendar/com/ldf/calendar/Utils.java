// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.Utils (the one helper the app calls).
package com.ldf.calendar;

import android.content.Context;

public class Utils {

    /** Density-independent pixels to pixels, rounded. */
    public static int dpi2px(Context context, float dpi) {
        return Math.round(dpi * context.getResources().getDisplayMetrics().density);
    }
}
