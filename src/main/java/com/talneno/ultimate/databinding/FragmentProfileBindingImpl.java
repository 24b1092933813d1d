/*
 * Concrete binding for the profile layout that keeps a loading placeholder and the profile details
 * in opposite visibility states, driven by the view model's isLoading flag. Static tables describe
 * one included shimmer_profile layout and map view ids to slots in a 47-entry array, which
 * mapBindings fills before the constructor hands the slots to the superclass. setViewModel,
 * invalidateAll and the isLoading listener record changes as bits in mDirtyFlags. requestRebind
 * leads to executeBindings, which clears the bits and applies visibility, also driving the nested
 * shimmer binding.
 */
package com.talneno.ultimate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    /**
     * Sized for the same 47 slots that mapBindings fills; the view in slot 4 contains an include
     * of shimmer_profile, and that include's binding is stored in slot 5.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot, covering slots 6 to 46. Slots 0 to 5 are filled otherwise:
     * the root at 0, the four views the constructor untags at 1 to 4, and the included binding at
     * 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(47);
        sIncludes.setIncludes(4, 
            new String[] {"shimmer_profile"},
            new int[] {5},
            new int[] {com.talneno.ultimate.R.layout.shimmer_profile});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.imgProfileCover, 6);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.topLayout, 7);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.ivBack, 8);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.btnSetting, 9);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.layMain, 10);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.latProfile, 11);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.imgUser, 12);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.btnEditProfile, 13);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.layEditDetails, 14);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.layName, 15);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvName, 16);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvUserId, 17);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.copy, 18);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.svgWebView, 19);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvCountry, 20);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.ivLevel, 21);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvLevel, 22);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.ivGender, 23);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvAge, 24);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvType, 25);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvHostType, 26);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvBdType, 27);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvVIPType, 28);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvCoinseller, 29);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.lytFollowing, 30);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvFollowing, 31);
        // The layout id is lyt_followers while the field is lytFollowers; slot 32 is what links
        // the two in the constructor.
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.lyt_followers, 32);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvFollowers, 33);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.lytBlock, 34);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvBlock, 35);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.layBalances, 36);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.layWallet, 37);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvCoin, 38);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.layIncome, 39);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvRCoin, 40);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.layBecomeHost, 41);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.tvHostVipTitle, 42);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.hostVipSection, 43);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.rvHostVip, 44);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.myFeaturesSection, 45);
        sViewsWithIds.put(com.talneno.ultimate.R.ViewIds.rvMyFeatures, 46);
    }
    /**
     * Layout root from slot 0; it has no public field.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Unnamed view at slot 2 whose visibility always matches that of layDetails.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Slot 4, the parent view that holds the included shimmer layout.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView4;
    /**
     * Binding of the included layout from slot 5; its lifecycle, invalidation and execution are
     * driven from this class.
     */
    @NonNull
    private final ShimmerProfileBinding shimmerProfile;

    /**
     * mapBindings walks root once and returns 47 slots, each holding a located view or the
     * included binding, for the private constructor to distribute.
     */
    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed as local field count matches the single observable, isLoading, registered under
     * id 0 in executeBindings. Each cast picks a slot by index, so the order must track both the
     * superclass parameter list and sViewsWithIds. For example, btnEditProfile comes first and
     * reads slot 13, the slot mapped to its id.
     */
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.ImageView) bindings[6]
            , (com.talneno.ultimate.utils.UserProfileImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[41]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[32]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[30]
            , (android.widget.LinearLayout) bindings[45]
            , (androidx.recyclerview.widget.RecyclerView) bindings[44]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[38]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[28]
            );
        // Views at slots 0 to 4 have their tags reset to null now that their references are held;
        // shimmer, at slot 3, is reset after the included binding is registered.
        this.layDetails.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[4];
        this.mboundView4.setTag(null);
        this.shimmerProfile = (ShimmerProfileBinding) bindings[5];
        // Registers the included binding as contained in this one before any rebind can run.
        setContainedBinding(this.shimmerProfile);
        this.shimmer.setTag(null);
        // Stores this binding as the tag of root, so a later bind or lookup on that view finds
        // this instance.
        setRootTag(root);
        // Marks everything dirty, so the first pass applies the initial visibility even when no
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 rather than OR-ing it in, dropping other pending bits because a full
                // pass covers them.
                mDirtyFlags = 0x4L;
        }
        shimmerProfile.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any dirty bit or the included binding reports pending work; the
     * own check holds the lock that guards mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (shimmerProfile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 5 is the view model, the same id passed to notifyPropertyChanged in
     * setViewModel. Any other id returns false and changes nothing. A value of the wrong type for
     * id 5 fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((com.talneno.ultimate.fragments.ProfileFragment.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2 even when the same instance is passed again, so each call causes a rebind; the
     * isLoading listener moves to the new model only in executeBindings.
     */
    @Override
    public void setViewModel(@Nullable com.talneno.ultimate.fragments.ProfileFragment.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Forwards the owner so the included binding follows the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        shimmerProfile.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the ObservableBoolean registered by updateRegistration(0, ...); a true
     * return tells the library a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the id an ObservableBoolean reports when its value is set, dirties bit 0x1;
     * other ids return false and are ignored.
     */
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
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
        // Takes and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talneno.ultimate.fragments.ProfileFragment.ProfileViewModel viewModel = mViewModel;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        int viewModelIsLoadingViewGONEViewVISIBLE = 0;
        boolean viewModelIsLoadingBoolean = false;

        // 0x7 covers the isLoading, viewModel and invalidate-all bits; if none of them is set, no
        // view is touched.
        if ((dirtyFlags & 0x7L) != 0) {


                // With no view model, isLoading stays null and the boolean stays false, so the
                // details are shown and the shimmer is hidden.
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading;
                }
                // Moves the listener to the current observable and drops any earlier one; passing
                // null just unregisters it, so a replaced view model stops triggering rebinds.
                updateRegistration(0, viewModelIsLoading);


                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingBoolean = viewModelIsLoading.get();
                }
            // Example: isLoading true adds 0x40 here and 0x10 below, while false adds 0x20 and
            // 0x8; the visibility values further down are computed straight from the boolean.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsLoadingBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsLoadingBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.isLoading.get() ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewVISIBLEViewGONE = (viewModelIsLoadingBoolean) ? View.VISIBLE : View.GONE;
                // read viewModel.isLoading.get() ? View.GONE : View.VISIBLE
                viewModelIsLoadingViewGONEViewVISIBLE = (viewModelIsLoadingBoolean) ? View.GONE : View.VISIBLE;
        }
        // Example: isLoading true gives layDetails and mboundView2 GONE and shimmer VISIBLE, and
        // false reverses all three.
        if ((dirtyFlags & 0x7L) != 0) {
            this.layDetails.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
            this.shimmer.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        // Runs on every pass, after this binding's own views, so pending work in the included
        // layout is flushed too.
        executeBindingsOn(shimmerProfile);
    }
    // 0x1L: viewModel.isLoading, 0x2L: viewModel, 0x4L: invalidate all;
    // higher bits record the branches taken on viewModel.isLoading.get()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
