/*
 * Draws a rounded track with centred text and a square white thumb carrying an arrow, and turns a
 * drag of that thumb into a confirm action. onTouchEvent moves thumbOffset within 0..maxOffset. On
 * release animateThumb either springs the thumb back to 0 or runs it to maxOffset, and when that
 * run ends uncancelled it calls resetAfterSuccess and then the listener. isFinished shuts out
 * touches from a successful release until resetThumb clears it. thumbAnimator is cancelled before
 * a new drag or a reset so an old run cannot overwrite thumbOffset or fire the callback.
 */
package com.quadarex.driver.view.custom.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动确认按钮：把左侧滑块拖到最右端后回调 {@link OnSlideButtonListener#onSlideSuccess()}，
 * 每次滑到底只回调一次，之后滑块回到左侧
 */
public class SlideButton extends View {

    protected static final int COLOR_GREEN = 0xFF29C275;
    protected static final int COLOR_RED = 0xFFFF6249;
    protected static final int COLOR_YELLOW = 0xFFFFAC07;

    private String text = "";
    /**
     * trackColor is what onDraw paints the track with; it follows styleColor except while the
     * appear animation runs and drives it.
     */
    private int trackColor = COLOR_GREEN;
    /**
     * styleColor colours the arrow on the thumb and is also the track colour that setStyleColor
     * applies.
     */
    private int styleColor = COLOR_GREEN;
    private OnSlideButtonListener listener;
    /**
     * 滑块向右移动的距离
     */
    private float thumbOffset;
    private boolean isDragging;
    /**
     * isFinished is set when a release counts as success and makes onTouchEvent refuse every event
     * until resetThumb clears it.
     */
    private boolean isFinished;
    /**
     * downX is the touch x minus the thumb offset at ACTION_DOWN, so later moves keep the finger
     * on the same point of the thumb.
     */
    private float downX;
    private ValueAnimator colorAnimator;
    private ValueAnimator thumbAnimator;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        // Text size is given in sp and turned into pixels for the current display, so it follows
        // the system font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public interface OnSlideButtonListener {
        void onSlideSuccess();
    }

    public void setOnSlideButtonListener(OnSlideButtonListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setStyleGreen() {
        setStyleColor(COLOR_GREEN);
    }

    public void setStyleRed() {
        setStyleColor(COLOR_RED);
    }

    protected void setStyleColor(int color) {
        styleColor = color;
        // While the appear animation is running it owns trackColor, so only the arrow colour
        // changes now and the track keeps whatever toColor the animation ends on.
        if (colorAnimator == null || !colorAnimator.isRunning()) {
            trackColor = color;
        }
        invalidate();
    }

    /**
     * 出现时的动画：背景颜色由 fromColor 渐变到 toColor
     */
    public void setStartAnimByColor(int fromColor, int toColor) {
        // A previous appear animation is cancelled so that two animators do not write trackColor
        // at once.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        colorAnimator = ValueAnimator.ofArgb(fromColor, toColor);
        colorAnimator.setDuration(600);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                trackColor = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        colorAnimator.start();
    }

    /**
     * 滑到底后滑块是否回到左侧
     */
    protected boolean resetAfterSuccess() {
        return true;
    }

    /**
     * 滑块回到左侧，可以再次滑动
     */
    protected void resetThumb() {
        // Cancelling a running success animation also suppresses its callback, because its
        // listener records the cancel before onAnimationEnd runs.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        thumbOffset = 0;
        isDragging = false;
        isFinished = false;
        invalidate();
    }

    private float thumbSize() {
        // The thumb is a square whose side is the inner height, with padding removed.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float maxOffset() {
        // Farthest the thumb can travel is the inner width minus one thumb, never negative; at 300
        // x 52 px with no padding that is 300 - 52 = 248.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With wrap_content the default size is 300 x 52 dp; resolveSize keeps an exact size and
        // caps the default at an at-most limit.
        setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
                resolveSize((int) (52 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float size = thumbSize();
        // The corner radius is one eighth of the thumb side and is shared by track and thumb.
        float radius = size / 8;
        trackPaint.setColor(trackColor);
        rect.set(left, top, getWidth() - getPaddingRight(), top + size);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the midpoint of ascent and descent puts the text's vertical centre on the
        // track's centre line.
        float baseline = top + size / 2 - (fm.ascent + fm.descent) / 2;
        // Text is centred in the part of the track right of the thumb's resting place, from left +
        // size to the right edge.
        float textLeft = left + size;
        float textWidth = textPaint.measureText(text);
        // textPaint is shared with the arrow, which sets it to styleColor below, so white has to
        // be set again on every draw.
        textPaint.setColor(0xFFFFFFFF);
        canvas.drawText(text, textLeft + (rect.right - textLeft - textWidth) / 2, baseline, textPaint);

        float inset = size / 10;
        // The thumb rectangle is shifted right by thumbOffset and inset by a tenth of its side on
        // every edge.
        rect.set(left + thumbOffset + inset, top + inset, left + thumbOffset + size - inset, top + size - inset);
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
        textPaint.setColor(styleColor);
        String arrow = "》";
        canvas.drawText(arrow, rect.centerX() - textPaint.measureText(arrow) / 2, baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button, or one already finished, lets the event go to other views.
        if (!isEnabled() || isFinished) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX() - getPaddingLeft();
                // A press counts only when it lands on the thumb at its current offset; a press
                // elsewhere on the track is ignored.
                if (x < thumbOffset || x > thumbOffset + thumbSize()) {
                    return false;
                }
                // A press during the spring-back takes over the thumb where it is.
                if (thumbAnimator != null) {
                    thumbAnimator.cancel();
                }
                isDragging = true;
                downX = event.getX() - thumbOffset;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // The offset is clamped to 0..maxOffset; for example downX 20 with the finger
                    // at 400 gives 380, which is clamped to 248.
                    thumbOffset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Success needs a lift, not a cancel, at 90% of the way or more: with
                    // maxOffset 248 the thumb must be at 223.2 or beyond.
                    boolean success = event.getAction() == MotionEvent.ACTION_UP && thumbOffset >= maxOffset() * 0.9f;
                    animateThumb(success);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 滑到九成以上算成功：滑块滑到底并回调；否则回到左侧
     */
    private void animateThumb(final boolean success) {
        if (success) {
            // Set at once rather than at the end of the run, so touches during the 150 ms
            // animation are already refused.
            isFinished = true;
        }
        // Runs from the current offset to the right end on success, or back to 0 otherwise.
        thumbAnimator = ValueAnimator.ofFloat(thumbOffset, success ? maxOffset() : 0);
        thumbAnimator.setDuration(150);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (success) {
            // Only a success gets an end listener; the spring-back ends without any callback.
            thumbAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android calls onAnimationEnd after onAnimationCancel as well, so the flag
                    // keeps a cancelled run, such as one stopped by resetThumb, from reporting
                    // success.
                    if (canceled) {
                        return;
                    }
                    // The reset runs before the listener, so the listener already sees the thumb
                    // back at the left and ready to slide again, unless a subclass keeps it at the
                    // end.
                    if (resetAfterSuccess()) {
                        resetThumb();
                    }
                    if (listener != null) {
                        listener.onSlideSuccess();
                    }
                }
            });
        }
        thumbAnimator.start();
    }
}
