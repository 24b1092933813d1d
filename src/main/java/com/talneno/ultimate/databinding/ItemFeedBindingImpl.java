/*
 * Concrete binding for item_feed. A static table maps each view id to a slot number. mapBindings
 * uses that table to fill a 21-slot array from the root view, and the constructor casts the slots
 * into the typed fields of ItemFeedBinding. Pending work is tracked by one dirty-flag word guarded
 * by synchronized blocks. invalidateAll marks it and requests a rebind, and executeBindings only
 * clears it, since no view property is set there.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class ItemFeedBindingImpl extends ItemFeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no included layouts are mapped into the array.
        sIncludes = null;
        // Slot 0 is kept for the root LinearLayout, so the ids take slots 1 through 20. Each value
        // is the index the constructor reads later; for example, btnReport is stored at 20 and
        // read back as bindings[20].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.layUserDetails, 1);
        sViewsWithIds.put(R.ViewIds.imgUser, 2);
        sViewsWithIds.put(R.ViewIds.tvUserName, 3);
        sViewsWithIds.put(R.ViewIds.svgWebView, 4);
        sViewsWithIds.put(R.ViewIds.tvLocation, 5);
        sViewsWithIds.put(R.ViewIds.tvTime, 6);
        sViewsWithIds.put(R.ViewIds.lytFollow, 7);
        sViewsWithIds.put(R.ViewIds.tvFollow, 8);
        sViewsWithIds.put(R.ViewIds.pd, 9);
        sViewsWithIds.put(R.ViewIds.tvCaption1, 10);
        sViewsWithIds.put(R.ViewIds.imagePost, 11);
        sViewsWithIds.put(R.ViewIds.heartAnimation, 12);
        sViewsWithIds.put(R.ViewIds.layLike, 13);
        sViewsWithIds.put(R.ViewIds.likeButton, 14);
        sViewsWithIds.put(R.ViewIds.tvLikes, 15);
        sViewsWithIds.put(R.ViewIds.lytComments, 16);
        sViewsWithIds.put(R.ViewIds.imgMessage, 17);
        sViewsWithIds.put(R.ViewIds.tvComments, 18);
        sViewsWithIds.put(R.ViewIds.btnShare, 19);
        sViewsWithIds.put(R.ViewIds.btnReport, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root slot plus the twenty id slots in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable fields are watched. The casts follow
        // the parent constructor's parameter order rather than slot order, so each line must use
        // the slot that view has in the static table.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (com.talneno.ultimate.utils.UserProfileImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (com.talneno.ultimate.utils.like.LikeButton) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (com.talneno.ultimate.socialView.SocialTextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // setTag(null) clears the root's plain tag, and setRootTag then links this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind request happens only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing with executeBindings clearing the flags on another
        // thread.
        synchronized(this) {
                // 0x1 is the only flag this class sets; it replaces the all-ones value from the
                // field initializer.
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
        // Nothing is stored; every variable id and value is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field is observed, so there is never a change to act
        // on.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the dirty flags are reset; no view is updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
