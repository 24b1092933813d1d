package com.talneno.ultimate.socialView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for post captions (item_feed's tvCaption1). It behaves as a plain
 * AppCompatTextView.
 */
public class SocialTextView extends AppCompatTextView {

    public SocialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
