// Stand-in for the ldf SuperCalendar library's com.ldf.calendar.view.DayView: a day cell built from a layout.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.Day;

/**
 * Base of day cells: inflates {@code layoutResource} into itself. Subclasses find their views in the
 * constructor, show {@link #day} in {@link #refreshContent()}, and return a new instance from {@link #copy()}.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected final Context context;
    protected final int layoutResource;
    protected Day day;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
        refreshContent();
    }
}
