// Stand-in, not the real SpinKit library: no registry serves com.github.ybq.android.spinkit, so
// this class only lets layouts and bindings that name SpinKitView compile and inflate. It draws
// the platform's indeterminate ProgressBar instead of SpinKit's animations.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
