/*
 * Self-drawn on/off switch: a rounded track coloured by the on state, with a white thumb at the
 * right end when on and the left end when off. The state changes through performClick, setEnable
 * or setEnableNoChange, and each of these redraws the view. The listener is called from
 * performClick and setEnable. The clickable field only gates toggling and dims the track, while
 * the View itself stays clickable so outer click listeners still run.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开关并回调监听；setEnable 设置状态并回调，setEnableNoChange 只设置状态不回调，
 * setStatus 设置能否点击
 */
public class SwitchButtonView extends View {

    private static final int COLOR_ON = 0xFF1E88E5;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private boolean enable;
    /**
     * Separate from View's own clickable state, which the constructor sets to true.
     */
    private boolean clickable = true;
    private SwitchButtonViewEnableChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets taps reach performClick even when no click listener is set.
        setClickable(true);
    }

    public interface SwitchButtonViewEnableChangeListener {
        void enableStatusChange(boolean enable);
    }

    public void setEnableStatusChangeListener(SwitchButtonViewEnableChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置开关状态并回调监听
     */
    public void setEnable(boolean enable) {
        setEnableNoChange(enable);
        // The listener is called even when the value did not change.
        if (listener != null) {
            listener.enableStatusChange(enable);
        }
    }

    /**
     * 设置开关状态，不回调监听
     */
    public void setEnableNoChange(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    public boolean getEnable() {
        return enable;
    }

    /**
     * 设置开关能否点击切换
     */
    public void setStatus(boolean clickable) {
        this.clickable = clickable;
        invalidate();
    }

    /**
     * 点击切换开关，外部设置的点击监听照常回调
     */
    @Override
    public boolean performClick() {
        if (clickable) {
            // Toggles before super.performClick, so an outer OnClickListener already sees the new
            // state through getEnable.
            setEnable(!enable);
        }
        // Runs even when toggling is disabled, so the outer click listener still fires.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 48 × 28 dp, and resolveSize applies exact or at-most limits from the
        // layout. Example: at density 2 under wrap_content this gives 96 × 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        paint.setAlpha(255);
        paint.setColor(enable ? COLOR_ON : COLOR_OFF);
        // Set after setColor, because setColor also replaces the alpha. The thumb's setColor below
        // brings full alpha back.
        if (!clickable) {
            paint.setAlpha(128);
        }
        rect.set(left, top, left + w, top + h);
        // A corner radius of half the height makes the track ends fully round.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The thumb is 2 px smaller than half the height, which leaves a thin ring of track around
        // it.
        float radius = h / 2 - 2;
        // Example: content 96 × 56 from left 0 gives cx 68 when on and 28 when off, with radius 26
        // in both cases.
        float cx = enable ? left + w - h / 2 : left + h / 2;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + h / 2, radius, paint);
    }
}
