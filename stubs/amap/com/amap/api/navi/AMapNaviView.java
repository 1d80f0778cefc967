// Stand-in for AMap Navi's AMapNaviView: a plain-coloured FrameLayout that reports itself loaded to its listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    private static final int BACKGROUND = 0xFF3B4652;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviViewListener listener;
    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onNaviViewLoaded();
            }
        }
    };

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * The view reports itself loaded on the main looper, to the listener set by then.
     */
    public void onCreate(Bundle savedInstanceState) {
        handler.post(loaded);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacks(loaded);
        listener = null;
    }
}
