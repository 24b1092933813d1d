/*
 * Binds the message screen layout, showing or hiding a shimmer placeholder and a no-data panel
 * from two ObservableBoolean fields of the MyLoader variable. It also sets the empty-state image
 * on the included no-data layout. Static tables assign 24 slots that mapBindings fills from the
 * view tree, and the private constructor stores them. Calling setMyLoder, a change to either
 * observable, or invalidateAll sets bits in mDirtyFlags: 0x1 for isFirstTimeLoading, 0x2 for
 * noData, 0x4 for the loader, 0x8 for a full invalidation. executeBindings takes a snapshot of the
 * flags, moves its listeners to the loader's current observables, updates only the views whose
 * bits are set, and then runs every nested binding.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class FragmentMessageBindingImpl extends FragmentMessageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 24 slots: 0 root, 1 shimmer container, 2 content layout, 3 no-data container, 4 to 14
        // shimmer rows, 15 the no-data include and 16 to 23 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // Eleven copies of the same shimmer_item_chat_users layout sit inside the view in slot 2
        // and take slots 4 to 14 in order.
        sIncludes.setIncludes(2, 
            new String[] {"shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users", "shimmer_item_chat_users"},
            new int[] {4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14},
            new int[] {com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users, com.talneno.ultimate.R.layout.shimmer_item_chat_users});
        // The lyt_no_data include sits inside the no-data container in slot 3 and its binding goes
        // to slot 15.
        sIncludes.setIncludes(3, 
            new String[] {"lyt_no_data"},
            new int[] {15},
            new int[] {com.talneno.ultimate.R.layout.lyt_no_data});
        // The slot numbers here must match the indexes cast in the constructor; for example,
        // rvMessage goes in slot 23 and reaches the base class as the RecyclerView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.tvTitleMessages, 16);
        sViewsWithIds.put(R.ViewIds.ivFriends, 17);
        sViewsWithIds.put(R.ViewIds.tvNewcomers, 18);
        sViewsWithIds.put(R.ViewIds.layDeleteChat, 19);
        sViewsWithIds.put(R.ViewIds.ivProfile, 20);
        sViewsWithIds.put(R.ViewIds.swipe_refresh, 21);
        sViewsWithIds.put(R.ViewIds.header, 22);
        sViewsWithIds.put(R.ViewIds.rvMessage, 23);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    private final androidx.appcompat.widget.LinearLayoutCompat contentLayout;
    /**
     * Field names are not in slot order: shimmerItem1 is slot 4, shimmerItem9 slot 12,
     * shimmerItem10 slot 13 and shimmerItem11 slot 14.
     */
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem10;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem11;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem1;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem2;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem3;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem4;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem5;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem6;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem7;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem8;
    private final com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding shimmerItem9;
    /**
     * Binding of the included no-data layout in slot 15; executeBindings sets its image only on a
     * full invalidation.
     */
    private final com.talneno.ultimate.databinding.LytNoDataBinding noDataBinding;

    public FragmentMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 listens to the loader's isFirstTimeLoading and 1 to its noData,
        // matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            , (com.scwang.smart.refresh.header.ClassicsHeader) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (com.talneno.ultimate.utils.UserProfileImageView) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            );
        // layoutNoData is the base field filled from slot 3; its tag is cleared like those of the
        // other bound views.
        this.layoutNoData.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.contentLayout.setTag(null);
        this.shimmerItem1 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[4];
        // Each shimmer row and the no-data binding are registered as children, so their changes
        // reach this binding.
        setContainedBinding(this.shimmerItem1);
        this.shimmerItem10 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[13];
        setContainedBinding(this.shimmerItem10);
        this.shimmerItem11 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[14];
        setContainedBinding(this.shimmerItem11);
        this.shimmerItem2 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[5];
        setContainedBinding(this.shimmerItem2);
        this.shimmerItem3 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[6];
        setContainedBinding(this.shimmerItem3);
        this.shimmerItem4 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[7];
        setContainedBinding(this.shimmerItem4);
        this.shimmerItem5 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[8];
        setContainedBinding(this.shimmerItem5);
        this.shimmerItem6 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[9];
        setContainedBinding(this.shimmerItem6);
        this.shimmerItem7 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[10];
        setContainedBinding(this.shimmerItem7);
        this.shimmerItem8 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[11];
        setContainedBinding(this.shimmerItem8);
        this.shimmerItem9 = (com.talneno.ultimate.databinding.ShimmerItemChatUsersBinding) bindings[12];
        setContainedBinding(this.shimmerItem9);
        this.noDataBinding = (com.talneno.ultimate.databinding.LytNoDataBinding) bindings[15];
        setContainedBinding(this.noDataBinding);
        // shimmer is the base field from slot 1; its visibility follows isFirstTimeLoading.
        this.shimmer.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first pass applies both visibilities and the
        // empty-state image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 belongs to both masks 0xd (0x8|0x4|0x1) and 0xe (0x8|0x4|0x2), and it is the
                // only bit tested before the image, so one full invalidation redoes every view
                // update.
                mDirtyFlags = 0x8L;
        }
        // Each nested binding is invalidated too, so a full rebind also covers the included rows
        // and the no-data layout.
        shimmerItem1.invalidateAll();
        shimmerItem2.invalidateAll();
        shimmerItem3.invalidateAll();
        shimmerItem4.invalidateAll();
        shimmerItem5.invalidateAll();
        shimmerItem6.invalidateAll();
        shimmerItem7.invalidateAll();
        shimmerItem8.invalidateAll();
        shimmerItem9.invalidateAll();
        shimmerItem10.invalidateAll();
        shimmerItem11.invalidateAll();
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
        // Nested bindings are checked in turn; the first one with pending work makes the answer
        // true.
        if (shimmerItem1.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem2.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem3.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem4.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem5.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem6.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem7.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem8.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem9.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem10.hasPendingBindings()) {
            return true;
        }
        if (shimmerItem11.hasPendingBindings()) {
            return true;
        }
        if (noDataBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4 is the loader variable's id; any other id is rejected with false.
        if (4 == variableId) {
            setMyLoder((com.talneno.ultimate.MyLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyLoder(com.talneno.ultimate.MyLoader MyLoder) {
        // Sets bit 0x4, which falls under both masks, so a new loader refreshes both visibilities
        // but leaves the image alone.
        this.mMyLoder = MyLoder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners of this binding that property 4 changed before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Every nested binding gets the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        shimmerItem1.setLifecycleOwner(lifecycleOwner);
        shimmerItem2.setLifecycleOwner(lifecycleOwner);
        shimmerItem3.setLifecycleOwner(lifecycleOwner);
        shimmerItem4.setLifecycleOwner(lifecycleOwner);
        shimmerItem5.setLifecycleOwner(lifecycleOwner);
        shimmerItem6.setLifecycleOwner(lifecycleOwner);
        shimmerItem7.setLifecycleOwner(lifecycleOwner);
        shimmerItem8.setLifecycleOwner(lifecycleOwner);
        shimmerItem9.setLifecycleOwner(lifecycleOwner);
        shimmerItem10.setLifecycleOwner(lifecycleOwner);
        shimmerItem11.setLifecycleOwner(lifecycleOwner);
        noDataBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot ids match the updateRegistration calls: 0 for isFirstTimeLoading and 1 for
        // noData.
        switch (localFieldId) {
            case 0 :
                return onChangeMyLoderIsFirstTimeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeMyLoderNoData((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMyLoderIsFirstTimeLoading(ObservableBoolean MyLoderIsFirstTimeLoading, int fieldId) {
        // A field id of 0 is how an ObservableBoolean reports that its value changed; only then is
        // a rebind needed.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is covered by mask 0xd only, so this refreshes just the shimmer
                    // visibility.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMyLoderNoData(ObservableBoolean MyLoderNoData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is covered by mask 0xe only, so this refreshes just the no-data
                    // visibility.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean myLoderIsFirstTimeLoadingGet = false;
        androidx.databinding.ObservableBoolean myLoderIsFirstTimeLoading = null;
        boolean myLoderNoDataGet = false;
        int myLoderNoDataAndroidxDatabindingViewDataBindingSafeUnboxViewVISIBLEViewGONE = 0;
        // The loader is read once into a local, so the whole pass uses a single loader even if
        // setMyLoder runs at the same time.
        com.talneno.ultimate.MyLoader myLoder = mMyLoder;
        int myLoderIsFirstTimeLoadingViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean myLoderNoData = null;

        // 0xf holds the four input bits; bits above it are only set inside this pass.
        if ((dirtyFlags & 0xfL) != 0) {


            // Runs for bits 0x8, 0x4 or 0x1; if only noData changed (0x2), then 0x2 & 0xd is 0 and
            // this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    // With no loader, the observable stays null and the value below stays false.
                    if (myLoder != null) {
                        // read myLoder.isFirstTimeLoading
                        myLoderIsFirstTimeLoading = myLoder.isFirstTimeLoading;
                    }
                // Moves slot 0's listener to the current observable; a null here leaves the slot
                // without a listener.
                updateRegistration(0, myLoderIsFirstTimeLoading);

                if (myLoderIsFirstTimeLoading != null) {
                    // read myLoder.isFirstTimeLoading.get()
                    myLoderIsFirstTimeLoadingGet = myLoderIsFirstTimeLoading.get();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    // Records the branch taken as bit 0x80 for true or 0x40 for false in the local
                    // copy.
                    if(myLoderIsFirstTimeLoadingGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read myLoder.isFirstTimeLoading.get() ? View.VISIBLE : View.GONE
                    myLoderIsFirstTimeLoadingViewVISIBLEViewGONE = ((myLoderIsFirstTimeLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Runs for bits 0x8, 0x4 or 0x2, so a change to isFirstTimeLoading alone (0x1) skips
            // it.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (myLoder != null) {
                        // read myLoder.noData
                        myLoderNoData = myLoder.noData;
                    }
                // Moves slot 1's listener to the current noData observable, or removes it when the
                // loader or field is null.
                updateRegistration(1, myLoderNoData);

                if (myLoderNoData != null) {
                    // read myLoder.noData.get()
                    myLoderNoDataGet = myLoderNoData.get();
                }
                if((dirtyFlags & 0xeL) != 0) {
                    // Records the branch taken as bit 0x20 for true or 0x10 for false.
                    if(myLoderNoDataGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read myLoder.noData.get() ? View.VISIBLE : View.GONE
                    myLoderNoDataAndroidxDatabindingViewDataBindingSafeUnboxViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(myLoderNoDataGet)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // true gives VISIBLE; false, or a missing loader or observable, gives GONE.
        if ((dirtyFlags & 0xeL) != 0) {

            this.layoutNoData.setVisibility(myLoderNoDataAndroidxDatabindingViewDataBindingSafeUnboxViewVISIBLEViewGONE);
        }
        // Tested only against 0x8, so the image is set after construction or invalidateAll and not
        // when the loader or its values change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.noDataBinding.setImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ll_empty_messages));
        }
        // Uses the same mask as the read above, so the shimmer is only updated when its value was
        // recomputed.
        if ((dirtyFlags & 0xdL) != 0) {

            this.shimmer.setVisibility(myLoderIsFirstTimeLoadingViewVISIBLEViewGONE);
        }
        // The nested bindings run on every pass, whatever the flags, and each applies only its own
        // pending work.
        executeBindingsOn(shimmerItem1);
        executeBindingsOn(shimmerItem2);
        executeBindingsOn(shimmerItem3);
        executeBindingsOn(shimmerItem4);
        executeBindingsOn(shimmerItem5);
        executeBindingsOn(shimmerItem6);
        executeBindingsOn(shimmerItem7);
        executeBindingsOn(shimmerItem8);
        executeBindingsOn(shimmerItem9);
        executeBindingsOn(shimmerItem10);
        executeBindingsOn(shimmerItem11);
        executeBindingsOn(noDataBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
