package com.talneno.ultimate.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Reusable, brand-themed animation helpers shared by the branded screens.
 * All values are written to the View's transforms (alpha / scale / translation).
 */
public final class BrandAnim {

    private BrandAnim() {
    }

    /** Pop-in with a soft overshoot, then settle into a long, gentle breathe. */
    public static void logoIntro(View v, long delayMs) {
        // Null views are ignored, so optional bindings can be passed without a check.
        if (v == null) return;
        v.setAlpha(0f);
        v.setScaleX(0.55f);
        v.setScaleY(0.55f);
        // Start values are set before animate(), so the view stays hidden and shrunk during the
        // start delay. When the pop-in ends, an endless breathe begins.
        v.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(delayMs)
                .setDuration(850)
                .setInterpolator(new OvershootInterpolator(1.6f))
                .withEndAction(() -> breathe(v, 1.045f, 1800))
                .start();
    }

    /** Endless scale pulse between 1 and {@code to}. */
    public static void breathe(View v, float to, long periodMs) {
        if (v == null) return;
        // Both axes pulse from 1 to `to`. For example, to 1.045 with periodMs 1800 grows 4.5% over
        // 1.8 s and shrinks back over 1.8 s, a 3.6 s cycle.
        ObjectAnimator sx = ObjectAnimator.ofFloat(v, View.SCALE_X, 1f, to);
        ObjectAnimator sy = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f, to);
        for (ObjectAnimator a : new ObjectAnimator[]{sx, sy}) {
            a.setRepeatCount(ObjectAnimator.INFINITE);
            a.setRepeatMode(ObjectAnimator.REVERSE);
            a.setDuration(periodMs);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // The pulse runs while the view is in its window; the screen's end stops it.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(sx, sy);
        startWhileAttached(v, set);
    }

    /** Starts an endless animator on an attached view and cancels it when the view detaches. */
    private static void startWhileAttached(View v, Animator a) {
        if (!v.isAttachedToWindow()) return;
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                a.cancel();
            }
        });
        a.start();
    }

    /** Soft glow that blooms in from small after a delay, then keeps gently breathing. */
    public static void glowPulse(View v, long delayMs) {
        if (v == null) return;
        v.setAlpha(0f);
        v.setScaleX(0.6f);
        v.setScaleY(0.6f);
        v.animate()
                .alpha(0.9f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(delayMs)
                .setDuration(900)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    // The alpha pulse (0.9 → 0.45) and the 12% scale breathe share an 1800 ms
                    // period, so the fade and the swell stay in step.
                    ObjectAnimator a = ObjectAnimator.ofFloat(v, View.ALPHA, 0.9f, 0.45f);
                    a.setRepeatCount(ObjectAnimator.INFINITE);
                    a.setRepeatMode(ObjectAnimator.REVERSE);
                    a.setDuration(1800);
                    startWhileAttached(v, a);
                    breathe(v, 1.12f, 1800);
                })
                .start();
    }

    /** Fade a view up 28dp into place. */
    public static void fadeUp(View v, long delayMs) {
        if (v == null) return;
        // 28dp converted to pixels. For example, density 3.0 gives an 84 px start offset.
        float dy = 28f * v.getResources().getDisplayMetrics().density;
        v.setAlpha(0f);
        v.setTranslationY(dy);
        v.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(delayMs)
                .setDuration(600)
                .setInterpolator(new DecelerateInterpolator(1.8f))
                .start();
    }

    /** Staggers a sequence of views so they cascade in. */
    public static void stagger(long startDelayMs, long stepMs, View... views) {
        // Each view starts stepMs after the previous one. Start 450 and step 100 over four views
        // gives 450, 550, 650 and 750 ms. A null entry is skipped by fadeUp but still uses up a
        // step.
        long d = startDelayMs;
        for (View v : views) {
            fadeUp(v, d);
            d += stepMs;
        }
    }

    /** Tactile press feedback (squash + spring back) for a CTA button. */
    public static void pressFeedback(View v) {
        if (v == null) return;
        // Replaces any touch listener already set on the view.
        v.setOnTouchListener((view, ev) -> {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // setStartDelay(0) clears a delay left on the view's shared animator by an
                    // earlier entrance animation.
                    view.animate().scaleX(0.94f).scaleY(0.94f).setStartDelay(0).setDuration(90).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(260)
                            .setInterpolator(new OvershootInterpolator(3f))
                            .start();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        });
    }
}
