/*
 * Connects the fake audio watch layout to a HostLiveViewModel: it finds the views once, then on
 * each rebind hands the view model's comment adapter to the comments RecyclerView. The public
 * constructor maps the hierarchy into a 51-slot array, and the private one distributes the slots
 * to the base-class fields and the nested binding. Both setViewmodel and invalidateAll raise bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and applies the adapter whenever either bit was set.
 */
package com.talneno.ultimate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public class ActivityFakeAudioWatchBindingImpl extends ActivityFakeAudioWatchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 50. Slots 0 to 3 have no entry here and are filled from
        // binding tags; they hold the two root layouts, rvComments and the nested
        // LayoutNoInternetBinding view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.mainImg, 4);
        sViewsWithIds.put(R.ViewIds.topLay, 5);
        sViewsWithIds.put(R.ViewIds.lytHost, 6);
        sViewsWithIds.put(R.ViewIds.imgProfile, 7);
        sViewsWithIds.put(R.ViewIds.tvName, 8);
        sViewsWithIds.put(R.ViewIds.tvUniqueId, 9);
        sViewsWithIds.put(R.ViewIds.rvViewUsers, 10);
        sViewsWithIds.put(R.ViewIds.tvNoOneJoined, 11);
        sViewsWithIds.put(R.ViewIds.ivShare, 12);
        sViewsWithIds.put(R.ViewIds.btnClose, 13);
        sViewsWithIds.put(R.ViewIds.tvRcoins, 14);
        sViewsWithIds.put(R.ViewIds.lytViewCount, 15);
        sViewsWithIds.put(R.ViewIds.tvViewUserCount, 16);
        sViewsWithIds.put(R.ViewIds.layGame, 17);
        sViewsWithIds.put(R.ViewIds.lytBottomBar, 18);
        sViewsWithIds.put(R.ViewIds.etComment, 19);
        sViewsWithIds.put(R.ViewIds.btnSend, 20);
        sViewsWithIds.put(R.ViewIds.lytButtons, 21);
        sViewsWithIds.put(R.ViewIds.options, 22);
        sViewsWithIds.put(R.ViewIds.btnReaction, 23);
        sViewsWithIds.put(R.ViewIds.btnMute, 24);
        sViewsWithIds.put(R.ViewIds.btnGift, 25);
        sViewsWithIds.put(R.ViewIds.imgGame, 26);
        sViewsWithIds.put(R.ViewIds.lytGift, 27);
        sViewsWithIds.put(R.ViewIds.imgGift, 28);
        sViewsWithIds.put(R.ViewIds.imgGiftCount, 29);
        sViewsWithIds.put(R.ViewIds.tvGiftUserName, 30);
        sViewsWithIds.put(R.ViewIds.hostProfileLyt, 31);
        sViewsWithIds.put(R.ViewIds.imgUser1, 32);
        sViewsWithIds.put(R.ViewIds.mainHostProfileImage, 33);
        sViewsWithIds.put(R.ViewIds.mainHostnameCount, 34);
        sViewsWithIds.put(R.ViewIds.rvSeat, 35);
        sViewsWithIds.put(R.ViewIds.lytRoomMusic, 36);
        sViewsWithIds.put(R.ViewIds.tvRoomMusic, 37);
        sViewsWithIds.put(R.ViewIds.btnRoomMusicMute, 38);
        sViewsWithIds.put(R.ViewIds.svgGiftImage, 39);
        sViewsWithIds.put(R.ViewIds.layEntry, 40);
        sViewsWithIds.put(R.ViewIds.svgImage, 41);
        sViewsWithIds.put(R.ViewIds.nameLyt, 42);
        sViewsWithIds.put(R.ViewIds.userName, 43);
        sViewsWithIds.put(R.ViewIds.userImage, 44);
        sViewsWithIds.put(R.ViewIds.avatarFrameImage, 45);
        sViewsWithIds.put(R.ViewIds.svgaImage, 46);
        sViewsWithIds.put(R.ViewIds.mining, 47);
        sViewsWithIds.put(R.ViewIds.lytNotification, 48);
        sViewsWithIds.put(R.ViewIds.ivUserImage, 49);
        sViewsWithIds.put(R.ViewIds.tvNotification, 50);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @Nullable
    private final com.talneno.ultimate.databinding.LayoutNoInternetBinding mboundView11;

    public ActivityFakeAudioWatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 51 slots cover every index from 0 to 50 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private ActivityFakeAudioWatchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[19]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[36]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (com.talneno.ultimate.utils.UserProfileImageView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[47]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.ImageView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[39]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[41]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[46]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.TextView) bindings[43]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tag that mapBindings read, as is done for the other tagged views
        // below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        Object child = bindings[3];
        // Slot 3 can be empty; then mboundView11 stays null, as its @Nullable allows.
        this.mboundView11 = (child != null) ? com.talneno.ultimate.databinding.LayoutNoInternetBinding.bind((android.view.View) child) : null;
        // rvComments receives a value in executeBindings, so its binding tag is cleared after
        // mapping, like those of the root layouts.
        this.rvComments.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the adapter is applied even if setViewmodel is never
        // called; with no model the adapter is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh and is kept apart from the view-model bit 0x1. A
                // setViewmodel call after this one makes the flags 0x3, with both bits pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones start value before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the same id this class passes to notifyPropertyChanged for the view model. Any
        // other id changes nothing and returns false, so the caller knows it was not handled.
        if (6 == variableId) {
            setViewmodel((com.talneno.ultimate.live.viewModel.HostLiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.talneno.ultimate.live.viewModel.HostLiveViewModel Viewmodel) {
        // The model is stored before the flag is raised and the rebind requested, so the pass that
        // follows reads the new model. The flag is raised under the same lock executeBindings
        // uses.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property observers that property 6, the view model, changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the flags under the lock means a setViewmodel call during this
        // pass raises a fresh bit and triggers another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once, so both steps below use the same instance even if it is replaced
        // meanwhile.
        com.talneno.ultimate.live.viewModel.HostLiveViewModel viewmodel = mViewmodel;
        com.talneno.ultimate.live.adapter.LiveStramCommentAdapter commentAdapter = null;

        // Either bit counts. After setViewmodel alone the flags are 0x1; after the constructor
        // they are 0x2. Both 0x1 & 0x3 and 0x2 & 0x3 are nonzero, so the adapter is refreshed in
        // both cases.
        if ((dirtyFlags & 0x3L) != 0) {
                // With no model commentAdapter stays null, so the list is cleared rather than
                // keeping an old adapter.
                if (viewmodel != null) {
                    commentAdapter = viewmodel.liveStramCommentAdapter;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rvComments.setAdapter(commentAdapter);
        }
    }
    /**
     * Declared last but initialised before the constructor body runs. All bits set means pending
     * until invalidateAll replaces the value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
