/*
 * Binds the live main layout: static tables give each view with an id, and the included
 * view_home_news layout, a slot in a 21-entry array that mapBindings fills from the view tree. The
 * private constructor casts those slots into the base-class fields. Pending work is tracked in
 * mDirtyFlags under the object lock: invalidateAll and onChangeNews set bits, and executeBindings
 * clears them. Each of those passes also reaches the nested news binding. setViewModel stores the
 * view model without setting a flag or requesting a rebind, and executeBindings reads nothing from
 * it.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class FragmentLiveMainBindingImpl extends FragmentLiveMainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 21 slots: 0 is the root, 1 the inner layout, 2 the included news layout and 3 to 20 the
        // views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Places the view_home_news include inside the view in slot 1 and stores its binding in
        // slot 2, the slot the constructor casts to ViewHomeNewsBinding.
        sIncludes.setIncludes(1, 
            new String[] {"view_home_news"},
            new int[] {2},
            new int[] {com.talneno.ultimate.R.layout.view_home_news});
        // Maps each view id to its slot; the number here must equal the index the constructor
        // casts for that field, or a field receives the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.tvTabMine, 3);
        sViewsWithIds.put(R.ViewIds.tabParty, 4);
        sViewsWithIds.put(R.ViewIds.ivDailyReward, 5);
        sViewsWithIds.put(R.ViewIds.ivEvents, 6);
        sViewsWithIds.put(R.ViewIds.ivLeaderboard, 7);
        sViewsWithIds.put(R.ViewIds.ivSearch, 8);
        sViewsWithIds.put(R.ViewIds.refreshLiveUser, 9);
        sViewsWithIds.put(R.ViewIds.header, 10);
        sViewsWithIds.put(R.ViewIds.app_bar, 11);
        sViewsWithIds.put(R.ViewIds.rvliveuser, 12);
        sViewsWithIds.put(R.ViewIds.rvBanner, 13);
        sViewsWithIds.put(R.ViewIds.rvDots, 14);
        sViewsWithIds.put(R.ViewIds.rvCountryTab, 15);
        sViewsWithIds.put(R.ViewIds.ivCountryFilter, 16);
        sViewsWithIds.put(R.ViewIds.view_pager, 17);
        sViewsWithIds.put(R.ViewIds.ivFabRandomRoom, 18);
        sViewsWithIds.put(R.ViewIds.ivFabGift, 19);
        sViewsWithIds.put(R.ViewIds.vFabGiftDot, 20);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Taken from slot 1; it holds the news include and has no public field.
     */
    private final android.widget.LinearLayout innerLayout;

    public FragmentLiveMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root's view tree once, filling the array through the two static
        // tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentLiveMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, id 0, which onFieldChange routes to the news binding.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (com.scwang.smart.refresh.header.ClassicsHeader) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.talneno.ultimate.databinding.ViewHomeNewsBinding) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[20]
            , (androidx.viewpager.widget.ViewPager) bindings[17]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the view after mapping so it no longer carries a binding marker.
        this.rootLayout.setTag(null);
        this.innerLayout = (android.widget.LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        // Registers news as a child binding so that its changes reach this binding through
        // observable slot 0.
        setContainedBinding(this.news);
        setRootTag(root);
        // Marks the binding dirty at once, so the first frame applies the initial bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all earlier bits with 0x4, the full-invalidation bit; onChangeNews uses
                // 0x1.
                mDirtyFlags = 0x4L;
        }
        // The included layout is invalidated too, so a full rebind also covers its views.
        news.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending when its own flags are clear but the nested news binding
        // still has work.
        if (news.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 5 is the variable id this binding accepts; any other id returns false so the caller
        // knows the variable was not applied.
        if (5 == variableId) {
            setViewModel((com.talneno.ultimate.viewModel.LiveFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.talneno.ultimate.viewModel.LiveFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so LiveData it observes follows the same
        // lifecycle.
        news.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeNews((com.talneno.ultimate.databinding.ViewHomeNewsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNews(ViewHomeNewsBinding News, int fieldId) {
        // A field id of 0 means the whole nested binding changed, and only that case marks this
        // binding dirty.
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
        synchronized(this) {
            // All bits are cleared at once, because this binding sets no views of its own from
            // them.
            mDirtyFlags = 0;
        }
        // The nested binding is run on every pass and applies its own pending work.
        executeBindingsOn(news);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
