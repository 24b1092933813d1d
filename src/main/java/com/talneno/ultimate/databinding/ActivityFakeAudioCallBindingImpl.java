/*
 * Finds the views of the fake audio call layout once and hands them to the base class. It then
 * runs the data-binding bookkeeping for a layout with no variables or expressions. The public
 * constructor maps the hierarchy into a 15-slot array; the private one casts the slots into
 * fields, binds up to two nested LayoutNoInternetBinding views, tags the root and schedules a
 * first pass. That pass, executeBindings, has nothing to set and only clears the dirty flag that
 * invalidateAll raised.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class ActivityFakeAudioCallBindingImpl extends ActivityFakeAudioCallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 14 of the bindings array. Slots 0 to 3 have no entry here
        // and are filled by mapBindings from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.backBlurImage, 4);
        sViewsWithIds.put(R.ViewIds.spin_kit, 5);
        sViewsWithIds.put(R.ViewIds.imgMainProfile, 6);
        sViewsWithIds.put(R.ViewIds.tvName, 7);
        sViewsWithIds.put(R.ViewIds.tvTimer, 8);
        sViewsWithIds.put(R.ViewIds.lyt_mute, 9);
        sViewsWithIds.put(R.ViewIds.btn_mute, 10);
        sViewsWithIds.put(R.ViewIds.btnDecline, 11);
        sViewsWithIds.put(R.ViewIds.laySpeaker, 12);
        sViewsWithIds.put(R.ViewIds.ivSpeaker, 13);
        sViewsWithIds.put(R.ViewIds.animationView, 14);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to the single flag 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Nullable
    private final com.talneno.ultimate.databinding.LayoutNoInternetBinding mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @Nullable
    private final com.talneno.ultimate.databinding.LayoutNoInternetBinding mboundView11;

    public ActivityFakeAudioCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: one slot for each index from 0 to 14 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityFakeAudioCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (com.talneno.ultimate.utils.UserProfileImageView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tag mapBindings read on this view, so the tag no longer carries binding data.
        this.main.setTag(null);
        Object child = bindings[3];
        // Slot 3 may be empty; then no nested binding is created and mboundView0 stays null, as
        // its @Nullable allows.
        this.mboundView0 = (child != null) ? com.talneno.ultimate.databinding.LayoutNoInternetBinding.bind((android.view.View) child) : null;
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        Object child1 = bindings[2];
        this.mboundView11 = (child1 != null) ? com.talneno.ultimate.databinding.LayoutNoInternetBinding.bind((android.view.View) child1) : null;
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
