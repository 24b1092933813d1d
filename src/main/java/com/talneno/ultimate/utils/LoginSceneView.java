package com.talneno.ultimate.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talneno.ultimate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hero for the login screen: a phone mockup with four animated "scene" sticker
 * icons around it.
 *
 * <p>A queue of scenes ({@link #SCENES}) each loops through the same
 * <b>fly-in → settle → idle → fly-out</b> arc:
 * <ul>
 *   <li><b>fly-in</b> — icons pop out from near the phone into their slots, with a
 *       staggered arrival, a scale-overshoot and a spin that settles to a tilt;</li>
 *   <li><b>idle</b> — each icon bobs and wiggles on its own phase, so the scene
 *       stays alive;</li>
 *   <li><b>fly-out</b> — icons drift outward and collapse while the phone fades
 *       (blur-out on API 31+) before the next scene begins — an infinite loop.</li>
 * </ul>
 * A {@link SceneListener} (see {@link #setSceneListener}) is notified as each
 * scene starts so callers can crossfade matching colour washes.
 */
public class LoginSceneView extends FrameLayout {

    /** Notified as each scene's fly-in begins, so callers can crossfade washes/colours. */
    public interface SceneListener {
        void onSceneStart(int index);
    }

    /** A scene = the matching coloured phone mockup + 4 sticker icons. */
    static final class Scene {
        final int phone;
        final int[] stickers;

        /**
         * Values are drawable resource ids. There must be at least four stickers, one per slot,
         * because playNext indexes them by slot.
         */
        Scene(int phone, int... stickers) {
            this.phone = phone;
            this.stickers = stickers;
        }
    }

    /**
     * Time from a scene's start until its exit begins. The exit adds a 120 ms delay and 520 ms
     * before the next scene, so a cycle is about 5.44 s.
     */
    private static final long SCENE_MS = 4800L;

    /**
     * Scene index i also selects LoginScreenFx colour row i (modulo that table's length).
     */
    public static final Scene[] SCENES = new Scene[]{
            new Scene(R.drawable.s1_phone, R.drawable.s1_wave_bubble, R.drawable.s1_music_notes,
                    R.drawable.s1_mic, R.drawable.s1_noor_headphones),
            new Scene(R.drawable.s2_phone, R.drawable.s2_crown, R.drawable.s2_coins,
                    R.drawable.s2_gift, R.drawable.s2_noor_gift),
            new Scene(R.drawable.s3_phone, R.drawable.s3_cards, R.drawable.s3_trophy,
                    R.drawable.s3_dice, R.drawable.s3_noor_gamer),
            new Scene(R.drawable.s4_phone, R.drawable.s4_lantern, R.drawable.s4_heart,
                    R.drawable.s4_party_popper, R.drawable.s4_noor_singing)
    };

    // Slot per sticker: fracX, fracY (of the hero), fracSize (of width), baseTilt(deg).
    private static final float[][] SLOTS = new float[][]{
            {0.17f, 0.17f, 0.30f, -10f},   // left, upper
            {0.83f, 0.14f, 0.27f,  9f},    // right, upper
            {0.13f, 0.60f, 0.28f, -6f},    // left, lower
            {0.84f, 0.58f, 0.33f,  6f}     // right, lower
    };

    private final ImageView phone;
    /**
     * Length must match the rows of SLOTS and each Scene's sticker count.
     */
    private final ImageView[] stickers = new ImageView[4];
    /**
     * Every looping idle animator is recorded here so cancelIdle can stop it. Nine are added per
     * scene: one phone bob, plus four bobs and four wiggles for the stickers.
     */
    private final List<Animator> idle = new ArrayList<>();
    /**
     * Carries only the exit timer. stop() clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts at -1 so the first playNext shows scene 0.
     */
    private int index = -1;
    private boolean running;
    private SceneListener listener;

    public LoginSceneView(Context context) {
        this(context, null);
    }

    public LoginSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is off so stickers can overshoot, spin and drift past their own bounds and this
        // view's edge.
        setClipChildren(false);
        setClipToPadding(false);

        phone = new ImageView(context);
        phone.setScaleType(ImageView.ScaleType.FIT_CENTER);
        phone.setAlpha(0f);
        addView(phone);

        for (int i = 0; i < stickers.length; i++) {
            ImageView s = new ImageView(context);
            s.setScaleType(ImageView.ScaleType.FIT_CENTER);
            s.setAlpha(0f);
            stickers[i] = s;
            addView(s);
        }
    }

    public void setSceneListener(SceneListener l) {
        this.listener = l;
    }

    /** Begin the scene loop. Safe to call repeatedly (e.g. from onResume). */
    public void start() {
        if (running) return;
        running = true;
        // Before the first layout, stickers have no positions, so the first scene waits for a post
        // that runs after layout.
        if (getWidth() == 0) {
            post(this::playNext);
        } else {
            playNext();
        }
    }

    /** Pause the loop and release animations (e.g. from onPause). */
    public void stop() {
        // running is cleared first, so a posted playNext or a pending end action that fires later
        // returns early.
        running = false;
        handler.removeCallbacksAndMessages(null);
        cancelIdle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The phone is square: 92% of the width, capped at 98% of the height, bottom-aligned and
        // centred. For 1000×800 it is 784 px, spanning x 108..892 and y 16..800.
        int w = r - l;
        int h = b - t;
        int phoneSize = (int) Math.min(w * 0.92f, h * 0.98f);
        int phoneLeft = (w - phoneSize) / 2;
        phone.layout(phoneLeft, h - phoneSize, phoneLeft + phoneSize, h);

        for (int i = 0; i < stickers.length; i++) {
            float[] sl = SLOTS[i];
            // Sticker size depends on width only. Slot 0 at 1000×800 is 300 px centred at
            // (170,136), so its top reaches -14 px.
            int size = (int) (w * sl[2]);
            int cx = (int) (w * sl[0]);
            int cy = (int) (h * sl[1]);
            stickers[i].layout(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Uses the same formula as onLayout, so measured and laid-out sizes agree.
        int phoneSize = (int) Math.min(w * 0.92f, h * 0.98f);
        phone.measure(MeasureSpec.makeMeasureSpec(phoneSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(phoneSize, MeasureSpec.EXACTLY));
        for (int i = 0; i < stickers.length; i++) {
            int size = (int) (w * SLOTS[i][2]);
            stickers[i].measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }

    // -------------------------------------------------------------------
    // Scene loop
    // -------------------------------------------------------------------

    private void playNext() {
        if (!running) return;
        index = (index + 1) % SCENES.length;
        Scene s = SCENES[index];
        // The listener fires before any animation, so the colour wash starts together with the
        // fly-in.
        if (listener != null) listener.onSceneStart(index);

        // Idle animators left from the last scene would otherwise overwrite the new translation
        // and rotation every frame.
        cancelIdle();
        // Removes the blur left by exitScene.
        clearBlur(phone);

        float density = getResources().getDisplayMetrics().density;
        int h = getHeight();

        // Phone: rise + zoom in from below, with a gentle tilt that settles.
        phone.setImageResource(s.phone);
        // The phone starts 55% of the hero height lower, tilted 14°, at 85% scale and transparent.
        // It overshoots to a -2° tilt, then bobs ±5dp into the idle list.
        phone.setTranslationY(h * 0.55f);
        phone.setRotation(14f);
        phone.setScaleX(0.85f);
        phone.setScaleY(0.85f);
        phone.setAlpha(0f);
        phone.animate()
                .translationY(0f).rotation(-2f).scaleX(1f).scaleY(1f).alpha(1f)
                .setStartDelay(0).setDuration(800)
                .setInterpolator(new OvershootInterpolator(1.15f))
                .withEndAction(() -> bob(phone, 5f * density, 2200, 0f))
                .start();

        // Stickers: fly out from near the phone into their slots, staggered + spinning in.
        float phoneCx = getWidth() / 2f;
        // Approximate phone centre, used as the origin of sticker flights. exitScene uses the same
        // value.
        float phoneCy = h * 0.55f;
        for (int i = 0; i < stickers.length; i++) {
            ImageView sticker = stickers[i];
            sticker.setImageResource(s.stickers[i]);

            // Slot centre from the laid-out bounds. All translations are relative to it, so layout
            // must already have run.
            float endCx = sticker.getLeft() + sticker.getWidth() / 2f;
            float endCy = sticker.getTop() + sticker.getHeight() / 2f;
            // Start displaced toward the phone so each icon flies outward into its slot.
            sticker.setTranslationX((phoneCx - endCx) * 0.6f);
            // Each sticker starts 60% of the way toward the phone. A slot centre of 170 with a
            // phone centre of 500 starts at translationX 198.
            sticker.setTranslationY((phoneCy - endCy) * 0.6f);
            sticker.setScaleX(0f);
            sticker.setScaleY(0f);
            sticker.setAlpha(0f);
            // Even slots start 35° counter-clockwise of their tilt and odd slots 35° clockwise, so
            // neighbours spin in opposite directions.
            sticker.setRotation(SLOTS[i][3] + (i % 2 == 0 ? -35f : 35f));

            final int slot = i;
            // Delays are 650, 830, 1010 and 1190 ms, so the last sticker lands at 1750 ms, well
            // inside SCENE_MS.
            sticker.animate()
                    .translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).alpha(1f)
                    .rotation(SLOTS[i][3])
                    .setStartDelay(650 + i * 180L)
                    .setDuration(560)
                    .setInterpolator(new OvershootInterpolator(2.0f))
                    .withEndAction(() -> {
                        // Idle: each icon bobs + wiggles on its own phase.
                        float amp = density * (4 + slot);
                        // Amplitude (4–7dp), period (1500–2280 ms) and phase (0–0.75) all rise
                        // with the slot, so the icons never move in unison.
                        bob(sticker, amp, 1500 + slot * 260L, slot * 0.25f);
                        wiggle(sticker, SLOTS[slot][3], 1900 + slot * 300L);
                    })
                    .start();
        }

        handler.postDelayed(this::exitScene, SCENE_MS);
    }

    private void exitScene() {
        if (!running) return;
        // Idle bob and wiggle must stop first, or they would override the exit translation every
        // frame.
        cancelIdle();
        float phoneCx = getWidth() / 2f;
        float phoneCy = getHeight() * 0.55f;

        // Stickers drift outward, away from the phone, and collapse.
        for (int i = 0; i < stickers.length; i++) {
            ImageView sticker = stickers[i];
            // Drift is 35% of each slot's offset from the phone, pointing away from it.
            float cx = sticker.getLeft() + sticker.getWidth() / 2f;
            float cy = sticker.getTop() + sticker.getHeight() / 2f;
            sticker.animate()
                    .translationX((cx - phoneCx) * 0.35f)
                    .translationY((cy - phoneCy) * 0.35f)
                    .scaleX(0.4f).scaleY(0.4f).alpha(0f)
                    .setStartDelay(i * 45L)
                    .setDuration(380)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }

        // Phone: blur out, fade, and scale up before the next scene arrives.
        blur(phone);
        // This end action chains the next scene. After the first exit, it is what keeps the loop
        // going.
        phone.animate()
                .alpha(0f).scaleX(1.08f).scaleY(1.08f).translationY(getHeight() * 0.04f)
                .setStartDelay(120).setDuration(520)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::playNext)
                .start();
    }

    // -------------------------------------------------------------------
    // Idle motion helpers
    // -------------------------------------------------------------------

    private void bob(View v, float amp, long period, float seedFraction) {
        // Called from fly-in end actions, which still run after stop(): a stopped loop starts none.
        if (!running) return;
        ObjectAnimator a = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, -amp, amp);
        a.setDuration(period);
        a.setRepeatCount(ObjectAnimator.INFINITE);
        a.setRepeatMode(ObjectAnimator.REVERSE);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        // Seeding the fraction before start offsets the phase by a quarter swing per slot.
        a.setCurrentFraction(seedFraction); // stagger the phase
        a.start();
        idle.add(a);
    }

    private void wiggle(View v, float baseTilt, long period) {
        if (!running) return;
        // Swings ±4° around the slot's base tilt.
        ObjectAnimator a = ObjectAnimator.ofFloat(v, View.ROTATION, baseTilt - 4f, baseTilt + 4f);
        a.setDuration(period);
        a.setRepeatCount(ObjectAnimator.INFINITE);
        a.setRepeatMode(ObjectAnimator.REVERSE);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.start();
        idle.add(a);
    }

    private void cancelIdle() {
        for (Animator a : idle) {
            a.cancel();
        }
        // Clearing after cancel stops the list from growing by nine animators every scene.
        idle.clear();
    }

    // -------------------------------------------------------------------
    // Blur (API 31+ only).
    // -------------------------------------------------------------------

    private void blur(View v) {
        // RenderEffect needs API 31. Older devices fade without a blur.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        // The radius grows to 24 px over 520 ms, matching the phone fade. This animator is not in
        // idle, so stop() leaves it running.
        ValueAnimator va = ValueAnimator.ofFloat(0.1f, 24f);
        va.setDuration(520);
        va.addUpdateListener(a -> {
            float radius = (float) a.getAnimatedValue();
            v.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.DECAL));
        });
        va.start();
    }

    private void clearBlur(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            v.setRenderEffect(null);
        }
    }
}
