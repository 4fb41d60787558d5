package com.syvaro.skytube.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Shock animator helper.
 * Shakes the given view with a short rotation animation.
 */
public class ShockAnimatorHelper {
    /**
     * Input hint animation angle.
     */
    private static final float INPUT_HINT_ANIMATION_ANGLE = -2.5f;

    /**
     * Input hint animation repeat count.
     */
    private static final int INPUT_HINT_ANIMATION_REPEAT_COUNT = 2;

    /**
     * Input hint animation duration in milliseconds.
     */
    private static final long INPUT_HINT_ANIMATION_DURATION_IN_MILLISECONDS = 200;

    /**
     * Animate running.
     */
    private boolean mAnimatorRunning;

    /**
     * Start animating on the input view.
     *
     * @param inputView the input view
     */
    public void start(View inputView) {
        if (mAnimatorRunning) {
            // Ignore the call while an animation is already running
            return;
        }

        ViewPropertyAnimatorCompat animator = ViewCompat.animate(inputView);
        // The cycle interpolator swings out and back twice, so the view rocks between -2.5 and
        // +2.5 degrees and ends at 0.
        animator.setInterpolator(new CycleInterpolator(INPUT_HINT_ANIMATION_REPEAT_COUNT));
        animator.rotation(INPUT_HINT_ANIMATION_ANGLE);

        // 2 cycles × 200 ms gives a 400 ms animation, 200 ms per swing.
        long totalDurationInMilliseconds =
                INPUT_HINT_ANIMATION_REPEAT_COUNT * INPUT_HINT_ANIMATION_DURATION_IN_MILLISECONDS;
        animator.setDuration(totalDurationInMilliseconds);
        animator.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                // The flag is set only when the animation actually begins, not when start() is
                // called.
                mAnimatorRunning = true;
            }

            @Override
            public void onAnimationEnd(View view) {
                mAnimatorRunning = false;
            }

            @Override
            public void onAnimationCancel(View view) {
                mAnimatorRunning = false;
            }
        });

        animator.start();
    }
}
