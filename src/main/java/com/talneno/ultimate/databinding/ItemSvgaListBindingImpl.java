/*
 * Generated concrete binding for item_svga_list. It collects eight views (the LinearLayoutCompat
 * root plus seven children) through mapBindings. The seven children go up to ItemSvgaListBinding
 * and the root is kept here. With no variables or observable fields, one dirty flag is the only
 * state. invalidateAll raises the flag and requests a rebind, and executeBindings lowers it
 * without touching any view.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class ItemSvgaListBindingImpl extends ItemSvgaListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 through 7 map child ids. Slot 0 is the root, found through its layout tag rather
        // than this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.layImage, 1);
        sViewsWithIds.put(R.ViewIds.svgImage, 2);
        sViewsWithIds.put(R.ViewIds.layDetails, 3);
        sViewsWithIds.put(R.ViewIds.svgaName, 4);
        sViewsWithIds.put(R.ViewIds.priceDiamonds, 5);
        sViewsWithIds.put(R.ViewIds.validationTag, 6);
        sViewsWithIds.put(R.ViewIds.btnPurchase, 7);
    }
    @NonNull
    private final LinearLayoutCompat rootLayout;

    public ItemSvgaListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 covers slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemSvgaListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // No observable fields. Arguments follow the superclass parameter order: btnPurchase from
        // slot 7 first, svgImage from slot 2 fifth.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (LinearLayout) bindings[3]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        // The base class has no root field, so the root is held only here. The cast requires the
        // layout root to be a LinearLayoutCompat.
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag because nothing else is tracked.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use to write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and discards the value, since the layout declares none.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view updates are needed; resetting the flag marks the binding as current.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
