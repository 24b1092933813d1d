/*
 * Shows the signed-in user's profile, fetched from the server on every resume, above a fixed list
 * of feature rows that each open a screen. onCreateView binds ProfileViewModel, wires the header
 * buttons and builds the feature adapter once. load raises isLoading, requests the profile, and on
 * a usable answer show fills the views from the returned user. Feature pairs an icon and a title
 * resource with a Runnable, which FeatureAdapter runs when its row is tapped. binding is nulled in
 * onDestroyView, and both callbacks check it first.
 */
package com.talneno.ultimate.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.activity.EditProfileActivity;
import com.talneno.ultimate.databinding.FragmentProfileBinding;
import com.talneno.ultimate.events.EventListActivity;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.profile.fragment.MyWalletActivity;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.room.MyRoomsActivity;
import com.talneno.ultimate.social.BackpackActivity;
import com.talneno.ultimate.social.DeleteAccountActivity;
import com.talneno.ultimate.social.FamilyListActivity;
import com.talneno.ultimate.social.FriendsActivity;
import com.talneno.ultimate.social.MedalsActivity;
import com.talneno.ultimate.social.NotificationSettingsActivity;
import com.talneno.ultimate.social.RelationActivity;
import com.talneno.ultimate.social.SocialProfileActivity;
import com.talneno.ultimate.tasks.TaskCenterActivity;
import com.talneno.ultimate.utils.ProfileCovers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile tab: the user's data from the server (with the shimmer while it loads), the cover,
 * the edit and wallet buttons, and the features list that opens the app's own screens.
 */
public class ProfileFragment extends Fragment {

    /**
     * State read by FragmentProfileBinding: while isLoading is true the shimmer shows in place of
     * the profile details.
     */
    public static class ProfileViewModel {
        /**
         * Starts false; only load sets it to true, and both of its callbacks set it back to false.
         */
        public final ObservableBoolean isLoading = new ObservableBoolean(false);
    }

    /** One row of the features list: what it shows and what it opens. */
    private static class Feature {
        /**
         * Drawable resource id shown in the row.
         */
        final int icon;
        /**
         * String resource id, passed to setText as a resource, not as text.
         */
        final int title;
        /**
         * Run on the main thread when the row is tapped; most entries just start an activity.
         */
        final Runnable open;

        Feature(int icon, int title, Runnable open) {
            this.icon = icon;
            this.title = title;
            this.open = open;
        }
    }

    /**
     * Null once the view is destroyed; a profile reply that arrives later is dropped.
     */
    private FragmentProfileBinding binding;
    private final ProfileViewModel viewModel = new ProfileViewModel();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // Hidden because the layout has a back button that this tab does not use.
        binding.ivBack.setVisibility(View.GONE); // a tab, not a pushed screen
        binding.btnEditProfile.setOnClickListener(v -> open(EditProfileActivity.class));
        binding.layWallet.setOnClickListener(v -> open(MyWalletActivity.class));
        binding.copy.setOnClickListener(v -> copyId());
        // The feature list is built once per view and never changes, so the adapter is never
        // notified.
        binding.rvMyFeatures.setAdapter(new FeatureAdapter(features()));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        UserRoot.User me = new SessionManager(requireContext()).getUser();
        // With no session user nothing is requested and isLoading stays false.
        if (me == null) return;
        viewModel.isLoading.set(true);
        // Flushes the binding now so the loading state shows at once rather than on the next
        // frame.
        binding.executePendingBindings();
        RetrofitBuilder.create().getUserProfile(me.getId(), me.getId()).enqueue(new Callback<UserRoot>() {
            @Override
            public void onResponse(Call<UserRoot> call, Response<UserRoot> response) {
                if (binding == null) return;
                // Cleared even when the body is unusable, so the loading state never sticks; the
                // views then keep their earlier values.
                viewModel.isLoading.set(false);
                UserRoot body = response.body();
                if (body != null && body.isStatus() && body.getUser() != null) show(body.getUser());
            }

            @Override
            public void onFailure(Call<UserRoot> call, Throwable t) {
                // A failure only ends the loading state; any profile already shown stays.
                if (binding != null) viewModel.isLoading.set(false);
            }
        });
    }

    private void show(UserRoot.User user) {
        binding.tvName.setText(user.getName());
        binding.tvUserId.setText(getString(R.string.profile_id, user.getUniqueId()));
        // A null country is shown as empty text, not as "null".
        binding.tvCountry.setText(user.getCountry() == null ? "" : user.getCountry());
        binding.tvLevel.setText(getString(R.string.profile_level, String.valueOf(user.getLevel())));
        // Age 0 or below is left blank; for example 25 shows "25".
        binding.tvAge.setText(user.getAge() > 0 ? String.valueOf(user.getAge()) : "");
        // The comparison ignores case, and any other value, including null, counts as not female.
        boolean female = "Female".equalsIgnoreCase(user.getGender());
        binding.ivGender.setImageResource(R.drawable.ic_cp_gender);
        // The same icon is tinted pink for female and blue otherwise.
        binding.ivGender.setColorFilter(female ? Color.rgb(0xF0, 0x6E, 0xAA) : Color.rgb(0x4A, 0x9D, 0xF0));
        binding.ivGender.setContentDescription(user.getGender());
        binding.tvCoin.setText(String.valueOf(user.getCoin()));
        binding.tvFollowers.setText(String.valueOf(user.getFollowers()));
        binding.tvFollowing.setText(String.valueOf(user.getFollowing()));
        Glide.with(this).load(user.getImage()).placeholder(R.drawable.profile_placeholder)
                .into(binding.imgUser.getImageView());
        ProfileCovers.load(binding.imgProfileCover, user.getId(), user.getCoverImage());
    }

    private void copyId() {
        UserRoot.User me = new SessionManager(requireContext()).getUser();
        if (me == null) return;
        // Copies the unique id held in the session, not the one from the last fetched profile.
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("id", me.getUniqueId()));
        Toast.makeText(getContext(), R.string.profile_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the screen with no extras; entries that need arguments cannot use this.
     */
    private void open(Class<? extends Activity> screen) {
        startActivity(new Intent(getContext(), screen));
    }

    private List<Feature> features() {
        List<Feature> list = new ArrayList<>();
        list.add(new Feature(R.drawable.ll_menu_user_level, R.string.feature_task_center, () -> open(TaskCenterActivity.class)));
        list.add(new Feature(R.drawable.s3_trophy, R.string.feature_events, () -> open(EventListActivity.class)));
        list.add(new Feature(R.drawable.ll_act_my_room, R.string.feature_my_rooms, () -> open(MyRoomsActivity.class)));
        list.add(new Feature(R.drawable.ll_act_invite_friends, R.string.friends_title, () -> open(FriendsActivity.class)));
        list.add(new Feature(R.drawable.ic3d_menu_family, R.string.family_title, () -> open(FamilyListActivity.class)));
        list.add(new Feature(R.drawable.s2_crown, R.string.medal_title, () -> open(MedalsActivity.class)));
        list.add(new Feature(R.drawable.s2_gift, R.string.bag_title, () -> open(BackpackActivity.class)));
        list.add(new Feature(R.drawable.s4_heart, R.string.relation_title, () -> open(RelationActivity.class)));
        // This screen needs the user's id, so it uses SocialProfileActivity.open, and it does
        // nothing without a session user.
        list.add(new Feature(R.drawable.ic3d_menu_noble, R.string.social_profile_title, () -> {
            UserRoot.User me = new SessionManager(requireContext()).getUser();
            if (me != null) SocialProfileActivity.open(requireContext(), me.getId());
        }));
        list.add(new Feature(R.drawable.ic3d_msg_notifications, R.string.notif_title, () -> open(NotificationSettingsActivity.class)));
        // Insertion order is display order, so this row is last.
        list.add(new Feature(R.drawable.vector_logout, R.string.delete_account, () -> open(DeleteAccountActivity.class)));
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private static class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference and never changed after construction.
         */
        private final List<Feature> features;

        FeatureAdapter(List<Feature> features) {
            this.features = features;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_feature, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Feature f = features.get(position);
            ((ImageView) holder.itemView.findViewById(R.ViewIds.ivIcon)).setImageResource(f.icon);
            ((TextView) holder.itemView.findViewById(R.ViewIds.tvTitle)).setText(f.title);
            // Set again on each bind, so a recycled row runs the feature at its current position.
            holder.itemView.setOnClickListener(v -> f.open.run());
        }

        @Override
        public int getItemCount() {
            return features.size();
        }
    }
}
