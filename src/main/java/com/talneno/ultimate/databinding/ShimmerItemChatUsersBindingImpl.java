/*
 * Maps the single root view when the binding is built, then keeps a dirty flag that invalidateAll
 * sets and executeBindings clears without touching any view. The constructor maps the root, clears
 * its tag, registers this binding on it, and finally calls invalidateAll, so one rebind is
 * requested from the start. hasPendingBindings reports that flag until the first pass runs.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for shimmer_item_chat_users. It declares no variables and no observable fields, so it never changes the
 * views' contents; only the root (tagged "layout/shimmer_item_chat_users_0") is mapped.
 */
public class ShimmerItemChatUsersBindingImpl extends ShimmerItemChatUsersBinding {

    /**
     * With no includes and no ID table, mapBindings can find views only by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ShimmerItemChatUsersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ShimmerItemChatUsersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the mapping tag after lookup lets setRootTag attach this binding to the root
        // instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so plain assignment marks everything dirty.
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
        // Every id reports success even though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable change ever forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock hasPendingBindings reads, so it turns false after this
            // pass.
            mDirtyFlags = 0;
        }
    }
    // 0x1L: root
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
