package com.talneno.ultimate.utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A user's avatar: a FrameLayout holding one ImageView that fills it and is clipped to an oval.
 * Usable from XML.
 */
public class UserProfileImageView extends FrameLayout {

    public UserProfileImageView(Context context) {
        this(context, null);
    }

    public UserProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The oval is recomputed from the view's current size whenever the outline is queried.
        image.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        image.setClipToOutline(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The oval image, for loading a photo into. */
    public ImageView getImageView() {
        return (ImageView) getChildAt(0);
    }
}
