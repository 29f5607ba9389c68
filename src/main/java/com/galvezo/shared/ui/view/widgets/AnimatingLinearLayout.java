/*
 * Grows a LinearLayout from zero height to its full content height over 400 ms.
 * startHeightAnimation measures the content once at display width with unbounded height, sets the
 * started flag, then runs an animator whose frames store a height and request layout. Once the
 * flag is set, onMeasure remeasures with the stored value as an exact height.
 */
package com.galvezo.shared.ui.view.widgets;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class AnimatingLinearLayout extends LinearLayout {

    /**
     * Current animated height in pixels, read by onMeasure; it starts at 0.
     */
    private Integer mAnimatedVal = 0;
    /**
     * Set when the animation starts and never cleared, so after the last frame the view keeps the
     * final full height.
     */
    private boolean mAnimStarted;
    private boolean mDebug;

    public AnimatingLinearLayout(Context context) {
        super(context);
    }

    public AnimatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children normally; the second pass then forces the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mAnimStarted) {
            // overwrite the height with the animated value
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mAnimatedVal, MeasureSpec.EXACTLY));
        }
    }

    public void startHeightAnimation() {
        // The cast means the view must have been created with an Activity context.
        Activity activity = (Activity) getContext();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //noinspection deprecation
        int width = display.getWidth();

        // measure the full content height at screen width
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // An exact width with unspecified height makes the measured height the full height the
        // content asks for.
        super.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int fullHeight = super.getMeasuredHeight();

        int[] heights = {0, fullHeight};

        // Set before the animator starts so the first frame's value is already applied in
        // onMeasure.
        mAnimStarted = true;
        ValueAnimator animator = ValueAnimator.ofInt(heights);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatedVal = (Integer) animation.getAnimatedValue();

                // A layout pass that applies the new value is requested on each frame.
                requestLayout();

            }
        });

        animator.setDuration(400);
        animator.start();
    }

    public void debug() {
        mDebug = true;
    }
}
