package com.talneno.ultimate.gifts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;

import java.util.Locale;

/**
 * The "send again" button: a round button showing the gift image with an
 * "x5" combo counter above it and a countdown ring around it. While it's
 * up, tapping re-sends instantly: combo +1, countdown restarted. When the
 * countdown empties it disappears and the combo starts over from x1.
 *
 * Driven by the host activity: it calls {@link #show} after a send and
 * {@link #hide} wherever the offer must end.
 */
public class GiftComboButton extends LinearLayout {

    /**
     * Length of the re-send window. The ring empties from full to zero over 4.5 s, then the button
     * hides.
     */
    private static final long WINDOW_MS = 4500;

    private final ImageView giftImage;
    private final TextView countText;
    private final RingView ring;
    private final float dp;

    private Runnable onSend;
    private Object shownImage; // identity of the gift currently on offer
    private int combo;
    private ValueAnimator countdown;

    /** Attaches (once) a button into the activity content, bottom-end. */
    public static GiftComboButton attach(Activity activity) {
        // Reuses a button already in the content view, so repeated attach calls never stack
        // several buttons. Only direct children are checked.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GiftComboButton) {
                return (GiftComboButton) content.getChildAt(i);
            }
        }
        GiftComboButton button = new GiftComboButton(activity);
        float dp = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        lp.setMarginEnd((int) (14 * dp));
        // dp values become pixels. At density 3, 96dp is 288px above the bottom edge.
        lp.bottomMargin = (int) (96 * dp);
        content.addView(button, lp);
        return button;
    }

    public GiftComboButton(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setVisibility(GONE);
        // Raised high so it stays above other overlays in the content view.
        setTranslationZ(110 * dp);
        // Lets the count text, scaled up to 1.7x, and the overshooting bubble draw past their own
        // bounds.
        setClipChildren(false);

        countText = new TextView(context);
        countText.setTextColor(0xFFFFE08A);
        countText.setTypeface(Typeface.DEFAULT_BOLD);
        countText.setTextSize(20);
        countText.setShadowLayer(10, 0, 0, 0xFFC51DF2);
        addView(countText, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout ringWrap = new FrameLayout(context);
        float size = 74 * dp;
        GradientDrawable bubble = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFC51DF2, 0xFF7A12FF});
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setStroke((int) (2 * dp), 0xFFFFE08A);
        ringWrap.setBackground(bubble);
        addView(ringWrap, new LayoutParams((int) size, (int) size));

        giftImage = new ImageView(context);
        giftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The 46dp image sits centred in the 74dp bubble, leaving 14dp on each side for the ring.
        int imageSize = (int) (46 * dp);
        ringWrap.addView(giftImage, new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER));

        ring = new RingView(context);
        ringWrap.addView(ring, new FrameLayout.LayoutParams((int) size, (int) size));

        TextView label = new TextView(context);
        label.setText(R.string.gift_send_again);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(11);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setShadowLayer(6, 0, 0, 0xFF000000);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (3 * dp);
        addView(label, lp);

        // Only the bubble is clickable. onSend is null after hide(), so taps during the fade-out
        // do nothing.
        ringWrap.setOnClickListener(v -> {
            if (onSend == null) return;
            combo++;
            showCount();
            // Cancels a running bounce so rapid taps restart it from 0.85 instead of stacking.
            v.animate().cancel();
            v.setScaleX(0.85f);
            v.setScaleY(0.85f);
            v.animate().scaleX(1f).scaleY(1f).setDuration(220)
                    .setInterpolator(new OvershootInterpolator(3)).start();
            restartCountdown();
            onSend.run(); // instant re-send
        });
    }

    /** Call right after a send. Switching to a different gift replaces the
     *  offer and resets the combo. */
    public void show(Object image, Runnable resend) {
        // hide() cleared onSend: a button still fading out no longer holds the offer.
        boolean offered = onSend != null;
        // The resend callback is replaced even when the gift is unchanged.
        this.onSend = resend;
        // Counts as the same gift only while still offered. Once hidden (or fading out), sending
        // it again starts over at x1, and its pop-in replaces the fade-out. The match uses
        // equals() on the image object.
        boolean sameGift = offered && getVisibility() == VISIBLE && shownImage != null
                && shownImage.equals(image);
        if (!sameGift) {
            combo = 1;
            shownImage = image;
            Glide.with(giftImage).load(image).into(giftImage);
            // At x1 no counter shows. The first tap moves combo to 2 and shows "x2".
            countText.setText("");
            setVisibility(VISIBLE);
            setAlpha(0f);
            setScaleX(0.4f);
            setScaleY(0.4f);
            animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(260)
                    .setInterpolator(new OvershootInterpolator(2)).start();
        }
        // Runs for both a new and a repeated gift, so every send gives a full window.
        restartCountdown();
    }

    /** Ends the offer and fades the button out. */
    public void hide() {
        if (countdown != null) countdown.cancel();
        // Cleared before the visibility check, so even an already hidden button stops re-sending.
        onSend = null;
        if (getVisibility() != VISIBLE) return;
        animate().alpha(0f).scaleX(0.6f).scaleY(0.6f).setDuration(200)
                .withEndAction(() -> setVisibility(GONE))
                .start();
    }

    private void showCount() {
        // Locale.US keeps the digits ASCII even under an Arabic default locale.
        countText.setText(String.format(Locale.US, "x%d", combo));
        countText.setScaleX(1.7f);
        countText.setScaleY(1.7f);
        countText.animate().scaleX(1f).scaleY(1f).setDuration(240)
                .setInterpolator(new OvershootInterpolator(3)).start();
    }

    private void restartCountdown() {
        if (countdown != null) countdown.cancel();
        countdown = ValueAnimator.ofFloat(1f, 0f);
        countdown.setDuration(WINDOW_MS);
        countdown.setInterpolator(new LinearInterpolator());
        countdown.addUpdateListener(a -> ring.setProgress((float) a.getAnimatedValue()));
        countdown.addListener(new AnimatorListenerAdapter() {
            // cancel() also fires onAnimationEnd. Without this flag, restarting the countdown
            // would hide the button it just restarted.
            boolean cancelled;
            @Override public void onAnimationCancel(Animator animation) { cancelled = true; }
            @Override public void onAnimationEnd(Animator animation) {
                if (!cancelled) hide();
            }
        });
        countdown.start();
    }

    /** The remaining-time arc, shrinking as the countdown runs. */
    private static final class RingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF box = new RectF();
        private float progress = 1f;

        RingView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(0xFFFFE08A);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        void setProgress(float value) {
            progress = value;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is centred on the arc's path. Insetting by the full width keeps it inside
            // the view.
            float inset = paint.getStrokeWidth();
            box.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Starts at 12 o'clock. Progress 0.5 sweeps 180 degrees.
            canvas.drawArc(box, -90f, 360f * progress, false, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so it can't keep redrawing, or call hide() on, a detached view.
        if (countdown != null) countdown.cancel();
        super.onDetachedFromWindow();
    }
}
