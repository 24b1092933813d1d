/*
 * Connects the complaint list screen's views to a MyLoader so the shimmer placeholder shows only
 * while the loader's isFirstTimeLoading flag is true. The constructor maps the inflated tree into
 * a 23-slot array, hands seven slots to the parent class and keeps the rest, including an included
 * no-data binding. Setting the loader, or a change to its observable flag, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings then reads and clears those bits,
 * re-registers the observable, sets the shimmer's visibility and runs the included binding.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class ActivityComplainListBindingImpl extends ActivityComplainListBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 3, the no-data container, holds one include of lyt_no_data, whose binding object
        // lands in slot 17 of the 23-slot array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(3, 
            new String[] {"lyt_no_data"},
            new int[] {17},
            new int[] {R.layout.lyt_no_data});
        // These views are found by id rather than by binding tag and go to slots 18 to 22; they
        // are passed to the parent constructor but get no expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.topLayout, 18);
        sViewsWithIds.put(R.ViewIds.ivBack, 19);
        sViewsWithIds.put(R.ViewIds.swipe_refresh, 20);
        sViewsWithIds.put(R.ViewIds.header, 21);
        sViewsWithIds.put(R.ViewIds.rvMyTickets, 22);
    }
    /**
     * Dirty bits: 0x1 means the isFirstTimeLoading observable changed, 0x2 means a new loader was
     * set, and 0x4 means full invalidation. Starting at -1 sets every bit, so any read before the
     * constructor's invalidateAll sees pending work.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Null when slot 16 holds no view; the same holds for each shimmer item below with its own
     * slot.
     */
    @Nullable
    private final LayoutNoInternetBinding layoutNoInternet;
    @NonNull
    private final LinearLayout shimmerContainer;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem1;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem10;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem11;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem12;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem2;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem3;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem4;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem5;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem6;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem7;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem8;
    @Nullable
    private final ShimmerItemComplainBinding shimmerItem9;
    /**
     * Child binding for the included no-data layout; invalidation, the pending check, the
     * lifecycle owner and each execute pass are forwarded to it.
     */
    @NonNull
    private final LytNoDataBinding noDataBinding;

    public ActivityComplainListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the views and bindings, indexed as set up in the
        // static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityComplainListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observables this binding can watch; slot 0 is used for
        // loader.isFirstTimeLoading in executeBindings.
        super(bindingComponent, root, 1
            , (com.scwang.smart.refresh.header.ClassicsHeader) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[18]
            );
        // The tags used to locate views during mapping are cleared once each view is stored.
        this.layoutNoData.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutNoInternet = bindings[16] != null ? com.talneno.ultimate.databinding.LayoutNoInternetBinding.bind((android.view.View) bindings[16]) : null;
        this.shimmerContainer = (android.widget.LinearLayout) bindings[2];
        this.shimmerContainer.setTag(null);
        this.shimmerItem1 = bindings[4] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[4]) : null;
        this.shimmerItem10 = bindings[13] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[13]) : null;
        this.shimmerItem11 = bindings[14] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[14]) : null;
        this.shimmerItem12 = bindings[15] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[15]) : null;
        this.shimmerItem2 = bindings[5] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[5]) : null;
        this.shimmerItem3 = bindings[6] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[6]) : null;
        this.shimmerItem4 = bindings[7] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[7]) : null;
        this.shimmerItem5 = bindings[8] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[8]) : null;
        this.shimmerItem6 = bindings[9] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[9]) : null;
        this.shimmerItem7 = bindings[10] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[10]) : null;
        this.shimmerItem8 = bindings[11] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[11]) : null;
        this.shimmerItem9 = bindings[12] != null ? com.talneno.ultimate.databinding.ShimmerItemComplainBinding.bind((android.view.View) bindings[12]) : null;
        this.noDataBinding = (com.talneno.ultimate.databinding.LytNoDataBinding) bindings[17];
        // Registers the included binding as a child of this one, so its own rebind requests are
        // routed through this binding.
        setContainedBinding(this.noDataBinding);
        this.shimmer.setTag(null);

        setRootTag(root);
        // Marks everything dirty so the first pass sets the shimmer from the current loader, which
        // is still null here, giving GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full pass recomputes everything and older
                // bits add nothing.
                mDirtyFlags = 0x4L;
        }
        noDataBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for this binding too.
        if (noDataBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable id for loader, the same id sent to notifyPropertyChanged in setLoader;
        // any other id returns false so the caller can tell it was not applied.
        if (3 == variableId) {
            setLoader((com.talneno.ultimate.MyLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoader(@Nullable com.talneno.ultimate.MyLoader Loader) {
        // The field is written before the dirty bit is set, so the next pass reads the new loader;
        // its observable is re-registered there, not here.
        this.mLoader = Loader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        noDataBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the observable registered in executeBindings; returning true asks the
        // base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoaderIsFirstTimeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoaderIsFirstTimeLoading(androidx.databinding.ObservableBoolean LoaderIsFirstTimeLoading, int fieldId) {
        // Field id 0 is the whole-object change that ObservableBoolean.set reports; other ids
        // leave no dirty bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talneno.ultimate.MyLoader Loader = mLoader;
        int LoaderIsFirstTimeLoadingViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean LoaderIsFirstTimeLoading = null;
        boolean LoaderIsFirstTimeLoadingGet = false;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null loader leaves the observable null, so the registration below drops any
                // listener on an earlier loader's flag and the shimmer falls to GONE.
                if (Loader != null) {
                    // read Loader.isFirstTimeLoading
                    LoaderIsFirstTimeLoading = Loader.isFirstTimeLoading;
                }
                // Re-registering on every pass moves the listener to the current loader's flag;
                // without it a new loader's changes would not trigger rebinds.
                updateRegistration(0, LoaderIsFirstTimeLoading);


                if (LoaderIsFirstTimeLoading != null) {
                    // read Loader.isFirstTimeLoading.get()
                    LoaderIsFirstTimeLoadingGet = LoaderIsFirstTimeLoading.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                // These two bits are set on the local copy only; the visibility write below tests
                // just the low three bits.
                if(LoaderIsFirstTimeLoadingGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read Loader.isFirstTimeLoading.get() ? View.VISIBLE : View.GONE
                LoaderIsFirstTimeLoadingViewVISIBLEViewGONE = ((LoaderIsFirstTimeLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a loader whose flag is true gives VISIBLE; a later set(false) sets 0x1 through
        // onFieldChange, and the next pass writes GONE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.shimmer.setVisibility(LoaderIsFirstTimeLoadingViewVISIBLEViewGONE);
        }
        // Runs the included no-data binding's pending work after this binding's own.
        executeBindingsOn(noDataBinding);
    }
}
