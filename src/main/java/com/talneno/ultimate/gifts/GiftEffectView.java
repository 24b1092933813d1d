package com.talneno.ultimate.gifts;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.databinding.ViewGiftBannerBinding;
import com.talneno.ultimate.databinding.ViewGiftCaptionBinding;

import java.util.Locale;

/**
 * The global gift alert: an overlay in the activity's content that slides in the
 * banner (sender → receiver, gift image, xcount), with a caption line when the announcement names
 * its gift, and hides itself after a few seconds. A newer announcement replaces the one showing.
 */
public class GiftEffectView extends FrameLayout {

    /** How long an alert stays up. */
    private static final long SHOW_MS = 4000;

    private final float dp;
    private final Runnable hideNow = this::hide;

    /** Attaches (once) the overlay into the activity content, a little above its middle. */
    public static GiftEffectView attach(@NonNull Activity activity) {
        // Reuses the overlay already in the content view, so alerts never stack.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GiftEffectView) {
                return (GiftEffectView) content.getChildAt(i);
            }
        }
        GiftEffectView view = new GiftEffectView(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL);
        // Centred in the space above this margin, so clear of the screen's top bar and of the
        // bottom bar; for example 80dp above the middle.
        lp.bottomMargin = (int) (160 * view.dp);
        content.addView(view, lp);
        return view;
    }

    public GiftEffectView(@NonNull Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        setVisibility(GONE);
        // Above the screen's own views, below the send-again button (110dp).
        setTranslationZ(100 * dp);
    }

    /**
     * Plays the alert for {@code a}. Only the alert itself takes touches, and only when
     * {@code onClick} is not null; the rest of the overlay lets them through.
     */
    public void playAnnouncement(@NonNull GiftAnnouncer.Announcement a, @Nullable Runnable onClick) {
        removeCallbacks(hideNow);
        animate().cancel();
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout alert = new LinearLayout(getContext());
        alert.setOrientation(LinearLayout.VERTICAL);
        alert.setGravity(Gravity.CENTER_HORIZONTAL);

        ViewGiftBannerBinding banner = ViewGiftBannerBinding.inflate(inflater, alert, true);
        banner.giftBannerSender.setText(a.senderName);
        banner.giftBannerTo.setText(getContext().getString(R.string.sent_a_gift_to, a.receiverName));
        // Locale.US keeps the digits ASCII under an Arabic locale, as GiftComboButton does.
        banner.giftBannerCount.setText(String.format(Locale.US, "x%d", Math.max(a.count, 1)));
        load(banner.giftBannerAvatar, a.senderImage, R.drawable.profile_placeholder);
        load(banner.giftBannerImage, a.giftImage, R.drawable.s2_gift);

        if (a.giftName != null && !a.giftName.isEmpty()) {
            ViewGiftCaptionBinding caption = ViewGiftCaptionBinding.inflate(inflater, alert, true);
            caption.giftCaptionText.setText(a.giftName);
            // The announcement's coin is what the whole send was worth.
            caption.giftCaptionCount.setText(String.format(Locale.US, "%,d", Math.round(a.coin)));
            load(caption.giftCaptionAvatar, a.receiverImage, R.drawable.profile_placeholder);
        }

        alert.setOnClickListener(onClick == null ? null : v -> {
            hide();
            onClick.run();
        });
        // setOnClickListener(null) leaves a view clickable, so this is set either way.
        alert.setClickable(onClick != null);
        addView(alert, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));

        setVisibility(VISIBLE);
        setAlpha(0f);
        setTranslationY(-24 * dp);
        animate().alpha(1f).translationY(0f).setDuration(300).start();
        postDelayed(hideNow, SHOW_MS);
    }

    /** Fades the alert out. */
    public void hide() {
        removeCallbacks(hideNow);
        if (getVisibility() != VISIBLE) return;
        animate().cancel();
        animate().alpha(0f).setDuration(250).withEndAction(() -> {
            setVisibility(GONE);
            removeAllViews();
        }).start();
    }

    private static void load(ImageView into, @Nullable String url, int placeholder) {
        // A missing image keeps the placeholder rather than clearing the view.
        if (url == null) {
            into.setImageResource(placeholder);
            return;
        }
        Glide.with(into).load(url).placeholder(placeholder).error(placeholder).into(into);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideNow);
        super.onDetachedFromWindow();
    }
}
