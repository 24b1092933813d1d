package com.talneno.ultimate.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapter that sets the empty-state illustration on an ImageView,
 * leaving the view unchanged when no drawable is given.
 */
public final class EmptyStateBinding {
    private EmptyStateBinding() {
    }

    @BindingAdapter("emptyImage")
    public static void setEmptyImage(ImageView view, Drawable drawable) {
        // A null drawable keeps whatever image the view already shows.
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }
}
