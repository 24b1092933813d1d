/*
 * Chooses a profile cover: defaultFor maps a user id to one of five bundled drawables, which load
 * shows directly when the cover string is blank or "null", and otherwise uses as Glide's
 * placeholder and error image.
 */
package com.talneno.ultimate.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;

public final class ProfileCovers {

    private static final int[] DEFAULTS = {
            R.drawable.ll_cover_01, R.drawable.ll_cover_02, R.drawable.ll_cover_03,
            R.drawable.ll_cover_04, R.drawable.ll_cover_05
    };

    private ProfileCovers() {}

    public static int defaultFor(String userId) {
        int h = userId == null ? 0 : userId.hashCode();
        // floorMod keeps the index in 0..4 even for negative hash codes, and a null id maps to
        // index 0.
        return DEFAULTS[Math.floorMod(h, DEFAULTS.length)];
    }

    public static void load(ImageView view, String userId, String coverImage) {
        int fallback = defaultFor(userId);
        if (coverImage == null || coverImage.trim().isEmpty() || "null".equals(coverImage)) {
            Glide.with(view).load(fallback).centerCrop().into(view);
            return;
        }
        // Relative paths drop one leading slash before being joined to the base URL.
        String url = coverImage.startsWith("http") ? coverImage
                : "https://app.example/" + (coverImage.startsWith("/") ? coverImage.substring(1) : coverImage);
        Glide.with(view).load(url).centerCrop()
                .placeholder(fallback).error(fallback)
                .into(view);
    }
}
