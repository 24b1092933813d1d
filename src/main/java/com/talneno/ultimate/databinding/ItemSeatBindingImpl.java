/*
 * Concrete data-binding class for the seat layout. It pulls twelve views out of the inflated
 * hierarchy and hands them to the ItemSeatBinding constructor. It tracks pending work with one
 * dirty flag. The public constructor asks mapBindings to fill an array using the static id table,
 * and the private constructor casts each slot to its view type. The layout declares no variables
 * or observable fields, so invalidateAll only raises the flag and requests a rebind, and
 * executeBindings only lowers it.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.talneno.ultimate.R;

public class ItemSeatBindingImpl extends ItemSeatBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each value is a slot in the array that mapBindings fills. Slot 0 is not listed here
        // because the root view fills it from its layout tag, which is why numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.laySeat, 1);
        sViewsWithIds.put(R.ViewIds.animation_view1, 2);
        sViewsWithIds.put(R.ViewIds.image, 3);
        sViewsWithIds.put(R.ViewIds.ivSeatBg, 4);
        sViewsWithIds.put(R.ViewIds.muteMicSeat, 5);
        sViewsWithIds.put(R.ViewIds.userImage, 6);
        sViewsWithIds.put(R.ViewIds.avatarFrameImage, 7);
        sViewsWithIds.put(R.ViewIds.imgHostReaction, 8);
        sViewsWithIds.put(R.ViewIds.ivMute, 9);
        sViewsWithIds.put(R.ViewIds.ivHost, 10);
        sViewsWithIds.put(R.ViewIds.nameCount, 11);
    }

    public ItemSeatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 must cover slots 0 through 11, one more than the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ItemSeatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // The 0 means no observable fields. Arguments follow the superclass parameter order, not
        // slot order: slot 2 (animation_view1) comes first and slot 0, the root, comes eighth.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[2]
            , (ImageView) bindings[7]
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            , (ImageView) bindings[9]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[11]
            , (ImageView) bindings[6]
            );
        // Clearing the layout tag on the root and then calling setRootTag records this binding on
        // the root view in its place.
        this.layMain.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because the layout has no variables to track separately.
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
        // Returns true for any id and ignores the value, since there are no variables to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered, no field change can ever request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push into the views, so clearing the flag is the whole bind.
            // After that, hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
