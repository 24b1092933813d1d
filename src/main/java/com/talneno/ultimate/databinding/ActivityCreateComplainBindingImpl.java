/*
 * Implements the complaint-creation binding with no variables and no observed fields. The
 * constructor maps the tree into 11 slots, passes nine views to the parent and keeps the root and
 * an optional no-internet binding. Invalidation sets one dirty bit and requests a rebind, and
 * executeBindings only clears it, so a pass updates no view.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class ActivityCreateComplainBindingImpl extends ActivityCreateComplainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.topLayout, 2);
        sViewsWithIds.put(R.ViewIds.ivBack, 3);
        sViewsWithIds.put(R.ViewIds.etContact, 4);
        sViewsWithIds.put(R.ViewIds.etMessage, 5);
        sViewsWithIds.put(R.ViewIds.text, 6);
        sViewsWithIds.put(R.ViewIds.btn_open_gallery, 7);
        sViewsWithIds.put(R.ViewIds.cvImage, 8);
        sViewsWithIds.put(R.ViewIds.image, 9);
        sViewsWithIds.put(R.ViewIds.tvSubmit, 10);
    }
    /**
     * Null when slot 1 holds no view.
     */
    @Nullable
    private final LayoutNoInternetBinding mboundView0;
    @NonNull
    private final RelativeLayout mboundView01;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets the single bit used
     * here.
     */
    private long mDirtyFlags = -1;

    public ActivityCreateComplainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityCreateComplainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            );
        this.mboundView01 = (android.widget.RelativeLayout) bindings[0];
        // The tag used to locate the root during mapping is cleared once it is stored.
        this.mboundView01.setTag(null);
        this.mboundView0 = bindings[1] != null ? com.talneno.ultimate.databinding.LayoutNoInternetBinding.bind((android.view.View) bindings[1]) : null;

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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass; after it, hasPendingBindings returns false until
        // the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
