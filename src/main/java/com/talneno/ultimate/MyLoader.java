package com.talneno.ultimate;

import androidx.databinding.ObservableBoolean;

/**
 * Loading state shared by list screens and their bindings: the shimmer placeholder shows while
 * isFirstTimeLoading is true, and the empty-state layout shows while noData is true.
 */
public class MyLoader {
    /** True until the first page has loaded; starts true so the placeholder shows at once. */
    public final ObservableBoolean isFirstTimeLoading = new ObservableBoolean(true);

    /** True when a load finished with nothing to show. */
    public final ObservableBoolean noData = new ObservableBoolean(false);
}
