/*
 * Maps the views of one live room card into the typed fields of ItemVideoGridBinding and writes
 * nothing to them at bind time. The public constructor has mapBindings fill an 18-slot array from
 * the static id table, and the private one casts each slot, moves the root's tag over to this
 * binding and invalidates. The only state is the dirty flag: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.talneno.ultimate.R;
import com.talneno.ultimate.utils.UserProfileImageView;

/**
 * Binding for the live room card of the grid. It declares no variables and no observable fields,
 * so it never changes the views' contents; the adapter fills them.
 */
public class ItemVideoGridBindingImpl extends ItemVideoGridBinding  {

    /**
     * Null because the layout includes no other layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot in the bindings array, in layout order. Slot 0 is the root card,
        // so these seventeen views take slots 1 to 17. If a slot number changes, the matching
        // cast in the constructor must change with it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.signleLay, 1);
        sViewsWithIds.put(R.ViewIds.image, 2);
        sViewsWithIds.put(R.ViewIds.imag1, 3);
        sViewsWithIds.put(R.ViewIds.svgWebView, 4);
        sViewsWithIds.put(R.ViewIds.doubleLay, 5);
        sViewsWithIds.put(R.ViewIds.host1, 6);
        sViewsWithIds.put(R.ViewIds.host2, 7);
        sViewsWithIds.put(R.ViewIds.vsLay, 8);
        sViewsWithIds.put(R.ViewIds.ivPk, 9);
        sViewsWithIds.put(R.ViewIds.animationView, 10);
        sViewsWithIds.put(R.ViewIds.ivAudioRoom, 11);
        sViewsWithIds.put(R.ViewIds.tvViewCount, 12);
        sViewsWithIds.put(R.ViewIds.layDetails, 13);
        sViewsWithIds.put(R.ViewIds.tvName, 14);
        sViewsWithIds.put(R.ViewIds.tvCountry, 15);
        sViewsWithIds.put(R.ViewIds.tvUserName, 16);
        sViewsWithIds.put(R.ViewIds.ivDetails, 17);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public ItemVideoGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the root plus the seventeen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ItemVideoGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // Arguments follow the super constructor's order, which sorts by view id name, so the
        // first is slot 10 (animationView) and the last is slot 8 (vsLay).
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[10]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (UserProfileImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[11]
            , (ImageView) bindings[17]
            , (ImageView) bindings[9]
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[4]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[12]
            , (RelativeLayout) bindings[8]
            );
        // Slot 0 is the root, which is held here as a CardView.
        this.mboundView0 = (CardView) bindings[0];
        // Clears the layout's binding tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one rebind pending; executeBindings then clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and a single bit is enough here.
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
        // Reports success for any id while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given zero local fields, so no field change can call for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no view value comes from the binding.
            mDirtyFlags = 0;
        }
    }

    /**
     * Java runs this initializer after the super constructor returns, and the constructor's
     * invalidateAll then replaces it with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
