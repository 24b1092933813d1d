package com.talneno.ultimate.utils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.talneno.ultimate.R;
import com.talneno.ultimate.databinding.ActivityLoginBinding;

/**
 * Owns every effect for the login screen:
 *
 * <ul>
 *   <li>the moving light <b>beam</b> drifting across the screen;</li>
 *   <li>the full-screen <b>colour wash</b> that crossfades to each scene's colours;</li>
 *   <li>the <b>scene hero</b> (delegated to {@link LoginSceneView}, which we
 *       listen to for scene-change colour sync);</li>
 *   <li>the <b>branded intro</b>: logo pop + breathe, glow blooms, title/tagline
 *       cascade, and CTA / other-login entrances;</li>
 *   <li>the secondary login methods (phone / TikTok / Snapchat / Facebook) and the
 *       terms + privacy agreement gate.</li>
 * </ul>
 */
public class LoginScreenFx {

    /**
     * Per-scene colours as {wash top, wash bottom, beam}.
     * Order mirrors {@link LoginSceneView#SCENES}.
     */
    private static final int[][] PALETTE = {
            {0xCC6A2BFF, 0x992B0A6B, 0x66C9A2FF},
            {0xCCFF2E93, 0x995C0A47, 0x66FFB3D9},
            {0xCC17B8D0, 0x99123C7A, 0x669EF6FF},
            {0xCCD61FD0, 0x993F0A63, 0x66FFC2F4}
    };

    private final Activity activity;
    private final ActivityLoginBinding binding;

    /**
     * Both gradients have three stops. applyPalette always supplies three colours, so the shape is
     * kept.
     */
    private final GradientDrawable wash = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0, 0, 0});
    private final GradientDrawable beam = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0, 0, 0});
    private ValueAnimator colorAnim;
    /**
     * The current colours are tracked so a new crossfade starts wherever the last one stopped.
     */
    private int[] curWash = {0, 0, 0};
    /**
     * Transparent white, so the first beam blend mainly raises alpha.
     */
    private int curBeam = 0x00FFFFFF;

    /**
     * Starts false. ensureAgreed passes only once a tap on ivAgree has set this to true.
     */
    private boolean agreed = false;

    public LoginScreenFx(Activity activity, ActivityLoginBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    /** Apply all visual effects. Call once from {@code onCreate}. */
    public void setup() {
        // Programmatic layers so their colours can be swapped per scene/beam.
        binding.vSceneTint.setBackground(wash);
        binding.vBeam.setBackground(beam);

        setupAgreement();
        setupOtherLogins();

        // ---- Ambient halo breathes softly ----
        BrandAnim.glowPulse(binding.vGlow, 0);

        // ---- Intro: logo pops -> title + tagline cascade -> CTAs ----
        BrandAnim.logoIntro(binding.ivLogo, 0);
        BrandAnim.stagger(150, 90, binding.tvAppname, binding.tvTagline);

        BrandAnim.glowPulse(binding.vHeroGlow, 300);

        // Delays are 450, 550, 650 and 750 ms, after the title cascade at 150 and 240 ms.
        BrandAnim.stagger(450, 100,
                binding.btnGoogleLogin, binding.btnQuickLogin, binding.llOther, binding.llAgree);

        BrandAnim.pressFeedback(binding.btnGoogleLogin);
        BrandAnim.pressFeedback(binding.btnQuickLogin);

        // ---- Ambient: moving beam, wash crossfades with each scene ----
        startBeam();
        // Registered last. No scene plays until onResume calls start().
        binding.sceneView.setSceneListener(this::applyPalette);
    }

    /** Resume the hero scene loop (call from Activity.onResume). */
    public void onResume() {
        binding.sceneView.start();
    }

    /** Pause the hero scene loop (call from Activity.onPause). */
    public void onPause() {
        binding.sceneView.stop();
    }

    /** @return true if the user agreed to the terms; else runs an attention shake. */
    public boolean ensureAgreed() {
        if (agreed) {
            return true;
        }
        // The shake decays through 18, 12 and 6 px each side over 450 ms.
        ObjectAnimator shake = ObjectAnimator.ofFloat(binding.llAgree, View.TRANSLATION_X,
                0f, 18f, -18f, 12f, -12f, 6f, -6f, 0f);
        shake.setDuration(450);
        shake.start();
        Toast.makeText(activity, R.string.agree_required, Toast.LENGTH_SHORT).show();
        return false;
    }

    // -----------------------------------------------------------------------
    // Scene colours → full-screen colour wash
    // -----------------------------------------------------------------------

    private void applyPalette(int index) {
        // The modulo keeps any scene index inside the palette rows.
        int[] p = PALETTE[index % PALETTE.length];
        // The middle stop is fully transparent, so only the top and bottom are tinted.
        int[] to = new int[]{p[0], 0x00000000, p[1]};
        // Cloned because curWash is replaced every frame and the blend needs a fixed start.
        int[] from = curWash.clone();
        int beamFrom = curBeam;
        int beamTo = p[2];
        ArgbEvaluator ev = new ArgbEvaluator();

        if (colorAnim != null) {
            // A cancelled crossfade leaves curWash at its last frame, so the new blend continues
            // from there without a jump.
            colorAnim.cancel();
        }
        colorAnim = ValueAnimator.ofFloat(0f, 1f);
        colorAnim.setDuration(1100);
        colorAnim.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            int[] c = new int[3];
            for (int i = 0; i < 3; i++) {
                // ArgbEvaluator blends each channel, alpha included.
                c[i] = (int) ev.evaluate(f, from[i], to[i]);
            }
            int b = (int) ev.evaluate(f, beamFrom, beamTo);
            curWash = c;
            curBeam = b;
            wash.setColors(c);
            // The lit beam fades its alpha out toward its tips (right & left).
            beam.setColors(new int[]{b & 0x00FFFFFF, b, b & 0x00FFFFFF});
        });
        colorAnim.start();
    }

    // -----------------------------------------------------------------------
    // Ambient: moving beam
    // -----------------------------------------------------------------------

    private void startBeam() {
        float density = activity.getResources().getDisplayMetrics().density;

        binding.vBeam.animate().alpha(1f).setStartDelay(200).setDuration(1200).start();

        // Slow drift across, in a smooth REVERSE ease-in-out loop.
        ObjectAnimator drift = ObjectAnimator.ofFloat(binding.vBeam, View.TRANSLATION_X,
                0f, -90f * density);
        drift.setDuration(4800);
        drift.setRepeatCount(ObjectAnimator.INFINITE);
        drift.setRepeatMode(ObjectAnimator.REVERSE);
        drift.setInterpolator(new AccelerateDecelerateInterpolator());
        drift.start();

        // ...and gently stretches horizontally.
        ObjectAnimator breathe = ObjectAnimator.ofFloat(binding.vBeam, View.SCALE_X, 1f, 1.5f);
        // The 3.3 s stretch and the 4.8 s drift have different periods, so the combined motion
        // rarely repeats.
        breathe.setDuration(3300);
        breathe.setRepeatCount(ObjectAnimator.INFINITE);
        breathe.setRepeatMode(ObjectAnimator.REVERSE);
        breathe.start();
    }

    // -----------------------------------------------------------------------
    // Other login methods
    // -----------------------------------------------------------------------

    private void setupOtherLogins() {
        View[] items = {
                binding.btnPhoneLogin, binding.btnTiktokLogin,
                binding.btnSnapLogin, binding.btnFacebookLogin
        };
        for (int i = 0; i < items.length; i++) {
            View item = items[i];
            BrandAnim.pressFeedback(item);
            item.setOnClickListener(v -> {
                // Every secondary method is gated by the agreement and then only shows a toast.
                if (!ensureAgreed()) return;
                Toast.makeText(activity, R.string.login_coming_soon, Toast.LENGTH_SHORT).show();
            });
            // Pop the row in sequence.
            item.setScaleX(0f);
            item.setScaleY(0f);
            // The row pops in at 900, 990, 1080 and 1170 ms. Scale is zeroed first so each item
            // stays hidden until its turn.
            item.animate().scaleX(1f).scaleY(1f)
                    .setStartDelay(900 + i * 90L)
                    .setDuration(420)
                    .setInterpolator(new OvershootInterpolator(2.5f))
                    .start();
        }
    }

    // -----------------------------------------------------------------------
    // Terms + privacy agreement
    // -----------------------------------------------------------------------

    private void setupAgreement() {
        binding.ivAgree.setOnClickListener(v -> {
            // The icon follows the new state, then pops from 60% scale.
            agreed = !agreed;
            binding.ivAgree.setImageResource(agreed ? R.drawable.ic_agree_on : R.drawable.ic_agree_off);
            binding.ivAgree.setScaleX(0.6f);
            binding.ivAgree.setScaleY(0.6f);
            binding.ivAgree.animate().scaleX(1f).scaleY(1f).setDuration(260)
                    .setInterpolator(new OvershootInterpolator(3f)).start();
        });

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(activity.getString(R.string.agree_prefix)).append(' ');
        int highlight = 0xFFFF5FA8;
        appendLink(sb, activity.getString(R.string.terms_amp_condition), "terms", highlight);
        sb.append(' ').append(activity.getString(R.string.and)).append(' ');
        appendLink(sb, activity.getString(R.string.privacy_policy), "privacy", highlight);
        binding.tvAgree.setText(sb);
        // LinkMovementMethod is needed for ClickableSpan taps to register.
        binding.tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the pressed-link background.
        binding.tvAgree.setHighlightColor(0x00000000);
    }

    private void appendLink(SpannableStringBuilder sb, String text, String path, int color) {
        // The span covers exactly the appended text. EXCLUSIVE_EXCLUSIVE keeps later appends out
        // of it.
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Any failure to open the page, such as no browser, is silently ignored.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://app.example/" + path)));
                } catch (Exception ignore) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        }, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
