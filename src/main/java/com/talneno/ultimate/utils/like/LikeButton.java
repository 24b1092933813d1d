package com.talneno.ultimate.utils.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The like icon of a feed post (item_feed's likeButton). It behaves as a plain
 * AppCompatImageView.
 */
public class LikeButton extends AppCompatImageView {

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
