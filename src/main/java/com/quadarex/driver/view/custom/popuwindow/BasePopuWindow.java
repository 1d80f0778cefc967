/*
 * Base PopupWindow that keeps the creating Context and a root ViewGroup for subclasses to inflate
 * and fill.
 */
package com.quadarex.driver.view.custom.popuwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopuWindow extends PopupWindow {

    public Context mContext;

    public ViewGroup mLayout;

    public BasePopuWindow(Context context){
        super(context);
        this.mContext = context;
    }
}
