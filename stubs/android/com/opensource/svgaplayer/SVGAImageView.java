// Stand-in, not the real SVGAPlayer library: no registry serves com.opensource.svgaplayer, so this
// class only lets layouts and bindings that name SVGAImageView compile and inflate. It plays no
// SVGA animation; it is a plain AppCompatImageView.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
