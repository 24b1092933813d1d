/*
 * Concrete binding for the edit-profile layout that fills the parent's view fields from an
 * inflated hierarchy and binds no variables or observable fields. A static table maps each view id
 * to a slot, mapBindings fills a 22-slot array from the root, and the private constructor casts
 * each slot into the matching field; slot 0 is kept for the root LinearLayout. A single dirty-flag
 * word tracks pending work. invalidateAll sets it and requests a rebind, hasPendingBindings
 * reports it, and executeBindings only clears it, so a binding pass changes no view.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class ActivityEditProfileBindingImpl extends ActivityEditProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has nothing beyond this layout's own views
        // to expand.
        sIncludes = null;
        // Slot numbers run from 1 to 21 and must match the bindings indexes read in the private
        // constructor; slot 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.topLayout, 1);
        sViewsWithIds.put(R.ViewIds.ivBack, 2);
        sViewsWithIds.put(R.ViewIds.tvTitle, 3);
        sViewsWithIds.put(R.ViewIds.imgUser, 4);
        sViewsWithIds.put(R.ViewIds.btnPencil, 5);
        sViewsWithIds.put(R.ViewIds.etName, 6);
        sViewsWithIds.put(R.ViewIds.genderLayout, 7);
        sViewsWithIds.put(R.ViewIds.lytMale, 8);
        sViewsWithIds.put(R.ViewIds.imgmale, 9);
        sViewsWithIds.put(R.ViewIds.tvMale, 10);
        sViewsWithIds.put(R.ViewIds.rbMale, 11);
        sViewsWithIds.put(R.ViewIds.lytFemale, 12);
        sViewsWithIds.put(R.ViewIds.imgfemale, 13);
        sViewsWithIds.put(R.ViewIds.tvFemale, 14);
        sViewsWithIds.put(R.ViewIds.rbFemale, 15);
        sViewsWithIds.put(R.ViewIds.etAge, 16);
        sViewsWithIds.put(R.ViewIds.etUserName, 17);
        sViewsWithIds.put(R.ViewIds.pd1, 18);
        sViewsWithIds.put(R.ViewIds.etBio, 19);
        sViewsWithIds.put(R.ViewIds.lytGender, 20);
        sViewsWithIds.put(R.ViewIds.tvSubmit, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityEditProfileBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count: the root in slot 0 plus the 21 ids above. An added id with a new
        // slot number needs this count raised so the array stays large enough.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityEditProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is zero because nothing is observed. Each argument reads the slot
        // its id was given above; for example, btnPencil maps to 5 and is read from bindings[5].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (android.widget.EditText) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (com.talneno.ultimate.utils.UserProfileImageView) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so that DataBindingUtil can later recover the binding
        // from the view.
        setRootTag(root);
        // Overwrites the all-ones starting value with the single flag bit and schedules the first,
        // empty, binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit exists because there are no variables; any nonzero value means a
                // pass is pending.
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
        // Nothing is stored for any variable id, yet true is returned for every one.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass. After it runs, hasPendingBindings returns
            // false until invalidateAll sets the bit again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
