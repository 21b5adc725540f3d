/*
 * Flips between two views in two halves. startFlip rotates the front view from angle 0 to 90 about
 * the root view's centre. When that ends, a listener posts a runnable to the root view that hides
 * the front, shows and focuses the back, and rotates the back from -90 to 0. A last listener
 * resets and clears whatever animation remains on either view. The views and pivot live in fields
 * that the inner classes read later, so calling startFlip again replaces the views used by any
 * flip still running.
 */
package com.hikvision.hikconnect.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import unnamed.Rotate3dAnimation;

public class RotateViewUtil {
    /**
     * depth is passed to Rotate3dAnimation for both halves.
     */
    private float depth = 300.0f;
    private View frontView = null;
    private View backView = null;
    /**
     * duration applies to each half, so a whole flip lasts about 600 ms.
     */
    private int duration = 300;
    private View rootView = null;
    private float pivotX = 0.0f;
    private float pivotY = 0.0f;

    public final void startFlip(View view, View view2, View view3) {
        this.rootView = view;
        this.frontView = view2;
        this.backView = view3;
        // The pivot is read now from the root's size, so the root must already be laid out; before
        // layout its width and height are 0 and the pivot falls on the corner.
        this.pivotX = ((float) this.rootView.getWidth()) / 2.0f;
        this.pivotY = ((float) this.rootView.getHeight()) / 2.0f;
        Animation rotate3dAnimation = new Rotate3dAnimation(0.0f, 90.0f, this.pivotX, this.pivotY, this.depth, true);
        rotate3dAnimation.setDuration((long) this.duration);
        // Fill-after holds the front at the 90 end of its rotation until the runnable hides it.
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new FlipEndListener());
        this.frontView.startAnimation(rotate3dAnimation);
    }

    final class FlipRunnable implements Runnable {
        FlipRunnable() {
        }

        @Override
        public final void run() {
            // The views are swapped at the midpoint of the flip, between the two halves.
            RotateViewUtil.this.frontView.setVisibility(View.GONE);
            RotateViewUtil.this.backView.setVisibility(View.VISIBLE);
            RotateViewUtil.this.backView.requestFocus();
            Animation rotate3dAnimation = new Rotate3dAnimation(-90.0f, 0.0f, RotateViewUtil.this.pivotX, RotateViewUtil.this.pivotY, RotateViewUtil.this.depth, false);
            rotate3dAnimation.setDuration((long) RotateViewUtil.this.duration);
            rotate3dAnimation.setFillAfter(true);
            rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
            rotate3dAnimation.setAnimationListener(new ResetAnimationListener());
            RotateViewUtil.this.backView.startAnimation(rotate3dAnimation);
        }
    }

    final class FlipEndListener implements Animation.AnimationListener {
        FlipEndListener() {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            if (RotateViewUtil.this.rootView != null) {
                // Posting runs the second half from the root view's message queue rather than
                // inside the end callback; a null rootView skips the second half.
                RotateViewUtil.this.rootView.post(new FlipRunnable());
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }
    }

    final class ResetAnimationListener implements Animation.AnimationListener {
        ResetAnimationListener() {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Each view is reset only if it still holds an animation; clearing also drops the
            // fill-after transform, so both views draw unrotated afterwards.
            if (!(RotateViewUtil.this.frontView == null || RotateViewUtil.this.frontView.getAnimation() == null)) {
                RotateViewUtil.this.frontView.getAnimation().reset();
                RotateViewUtil.this.frontView.clearAnimation();
            }
            if (!(RotateViewUtil.this.backView == null || RotateViewUtil.this.backView.getAnimation() == null)) {
                RotateViewUtil.this.backView.getAnimation().reset();
                RotateViewUtil.this.backView.clearAnimation();
            }

        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }
    }
}
