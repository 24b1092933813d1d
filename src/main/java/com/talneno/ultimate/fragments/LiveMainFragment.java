/*
 * Runs the live tab. A horizontal list of country tabs sets which tab key load sends to the
 * live-users call, and the reply fills a two-column room grid. The fields tabs, rooms, gifts and
 * selected are shared by both adapters, the network callback and the gift observer; the adapters
 * read them when rows are bound, so changes to rooms or selected are followed by a notify. The
 * binding exists only between onCreateView and onDestroyView, and late callbacks test it for null
 * before touching views. onResume consumes the hand-offs that My rooms leaves in static fields and
 * re-checks the reward icon.
 */
package com.talneno.ultimate.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.country.CountryArray;
import com.talneno.ultimate.country.CountryModel;
import com.talneno.ultimate.databinding.FragmentLiveMainBinding;
import com.talneno.ultimate.databinding.ItemVideoGridBinding;
import com.talneno.ultimate.events.EventHub;
import com.talneno.ultimate.events.EventListActivity;
import com.talneno.ultimate.gifts.GiftAnnouncer;
import com.talneno.ultimate.guestuser.activity.SearchActivity;
import com.talneno.ultimate.live.activity.HostLiveAudioActivity;
import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.room.MyRoomsActivity;
import com.talneno.ultimate.social.RoomEntry;
import com.talneno.ultimate.social.SocialHub;
import com.talneno.ultimate.tasks.CheckInDialog;
import com.talneno.ultimate.tasks.RewardHub;
import com.talneno.ultimate.viewModel.LiveFragmentViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live tab: country tabs, the live rooms of the selected tab (pull to refresh), the news strip
 * of the newest global gift, and the buttons to my rooms, events, the daily reward and search.
 */
public class LiveMainFragment extends Fragment {

    /**
     * Null outside the view's lifetime; onDestroyView clears it, and the network and reward
     * callbacks test it before use.
     */
    private FragmentLiveMainBinding binding;
    /**
     * Tab order comes from CountryArray; selected indexes into it and starts at 0, so the first
     * home tab is loaded first.
     */
    private final List<CountryModel> tabs = CountryArray.getHomeList();
    /**
     * Backing list of RoomAdapter, replaced in place by each accepted load reply; the random-room
     * button also picks from it.
     */
    private final List<PkAudioLiveUserRoot.UsersItem> rooms = new ArrayList<>();
    /**
     * Copy of the latest RECENT_LIVE list; index 0 feeds the news strip and the whole list feeds
     * the gift feed dialog.
     */
    private final List<GiftAnnouncer.Announcement> gifts = new ArrayList<>();
    private int selected;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentLiveMainBinding.inflate(inflater, container, false);
        // A new view model is set each time the view is created.
        binding.setViewModel(new LiveFragmentViewModel());

        binding.rvCountryTab.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        binding.rvCountryTab.setAdapter(new TabAdapter());
        // Rooms are laid out two per row.
        binding.rvliveuser.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.rvliveuser.setAdapter(new RoomAdapter());
        // Pull to refresh reloads the current tab; load's callbacks call finishRefresh.
        binding.refreshLiveUser.setOnRefreshListener(layout -> load());

        binding.ivFabRandomRoom.setOnClickListener(v -> {
            // nextInt needs a positive bound, so the empty check keeps it from throwing; with 6
            // rooms the index is 0 to 5.
            if (!rooms.isEmpty()) RoomEntry.open(requireActivity(), rooms.get(new Random().nextInt(rooms.size())));
        });
        binding.tvTabMine.setOnClickListener(v -> startActivity(new Intent(getContext(), MyRoomsActivity.class)));
        binding.ivEvents.setOnClickListener(v -> startActivity(new Intent(getContext(), EventListActivity.class)));
        binding.ivSearch.setOnClickListener(v -> startActivity(new Intent(getContext(), SearchActivity.class)));
        // showRewardState is passed as the dialog's callback so the reward icon can be refreshed
        // from it.
        binding.ivDailyReward.setOnClickListener(v ->
                CheckInDialog.show(requireActivity(), false, true, this::showRewardState));
        binding.ivFabGift.setOnClickListener(v -> showGiftFeed());

        // Tied to the view lifecycle owner; each new list replaces gifts wholesale and redraws the
        // strip.
        GiftAnnouncer.RECENT_LIVE.observe(getViewLifecycleOwner(), list -> {
            gifts.clear();
            gifts.addAll(list);
            showNews();
        });
        // The first load fetches the tab at index 0.
        load();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // What My rooms handed back: a room to enter, or the user's own room. Both are read once.
        PkAudioLiveUserRoot.UsersItem pending = MyRoomsActivity.pendingRoom;
        // Cleared before opening so a later resume does not open the same room again.
        MyRoomsActivity.pendingRoom = null;
        if (pending != null) RoomEntry.open(requireActivity(), pending);
        if (MyRoomsActivity.pendingMyRoom) {
            // Reset first for the same reason, so the host screen opens once per hand-off.
            MyRoomsActivity.pendingMyRoom = false;
            startActivity(new Intent(getContext(), HostLiveAudioActivity.class));
        }
        // Runs on every resume, so the reward icon is re-checked each time the tab comes back to
        // the foreground.
        showRewardState();
    }

    private void showRewardState() {
        // Boolean.TRUE.equals treats a null answer as false, and the binding check drops answers
        // that arrive after the view is gone.
        RewardHub.hasPendingReward(requireContext(), pending -> {
            if (binding != null) binding.ivDailyReward.setSelected(Boolean.TRUE.equals(pending));
        });
    }

    /** The server's tab key: all, following, new, or the country code. */
    private String tabKey() {
        CountryModel tab = tabs.get(selected);
        // The phone code wins when it is non-empty; otherwise the tab name is lowercased with
        // Locale.ROOT, so a tab named "Following" with an empty phone code gives "following"
        // whatever the device language.
        if (!tab.getPhoneCode().isEmpty()) return tab.getPhoneCode();
        return tab.getName().toLowerCase(Locale.ROOT);
    }

    private void load() {
        String me = SocialHub.myId(requireContext());
        // Captured so the callback can tell whether the user switched tabs while the call was in
        // flight.
        String tab = tabKey();
        RetrofitBuilder.create().getLiveUsers(me, tab).enqueue(new Callback<PkAudioLiveUserRoot>() {
            @Override
            public void onResponse(Call<PkAudioLiveUserRoot> call, Response<PkAudioLiveUserRoot> response) {
                // A stale reply returns before finishRefresh, leaving the newer call's callback to
                // end the refresh.
                if (binding == null || !tab.equals(tabKey())) return; // a later tab owns the list
                binding.refreshLiveUser.finishRefresh();
                // The old rooms are cleared even when the body is null or its status is false, so
                // such a reply shows an empty grid.
                rooms.clear();
                if (response.body() != null && response.body().isStatus()) rooms.addAll(response.body().getUsers());
                // A full notify, since the whole list was replaced.
                binding.rvliveuser.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PkAudioLiveUserRoot> call, Throwable t) {
                // A failure keeps the previous rooms and only stops the refresh animation.
                if (binding != null) binding.refreshLiveUser.finishRefresh();
            }
        });
    }

    private void showNews() {
        boolean any = !gifts.isEmpty();
        // The dot on the gift button and the news strip are shown or hidden together.
        binding.vFabGiftDot.setVisibility(any ? View.VISIBLE : View.GONE);
        binding.news.getRoot().setVisibility(any ? View.VISIBLE : View.GONE);
        if (!any) return;
        // Only the first announcement appears in the strip.
        showGift(binding.news.getRoot(), gifts.get(0));
    }

    /** Fills a view holding the gift ids (the news strip or a row of the gift feed). */
    private static void showGift(View view, GiftAnnouncer.Announcement announcement) {
        ((TextView) view.findViewById(R.ViewIds.tvSender)).setText(announcement.senderName);
        ((TextView) view.findViewById(R.ViewIds.tvReceiver)).setText(announcement.receiverName);
        ((TextView) view.findViewById(R.ViewIds.tvCount)).setText("x" + announcement.count);
        // The gift image uses s2_gift both while loading and on error; the two avatar loads below
        // set only a placeholder.
        Glide.with(view).load(announcement.giftImage).placeholder(R.drawable.s2_gift).error(R.drawable.s2_gift)
                .into((ImageView) view.findViewById(R.ViewIds.ivGift));
        Glide.with(view).load(announcement.senderImage).placeholder(R.drawable.profile_placeholder)
                .into((ImageView) view.findViewById(R.ViewIds.ivSender));
        Glide.with(view).load(announcement.receiverImage).placeholder(R.drawable.profile_placeholder)
                .into((ImageView) view.findViewById(R.ViewIds.ivReceiver));
    }

    /** The recent global gifts, newest first. */
    private void showGiftFeed() {
        // Each tap builds a new dialog; its adapter reads the shared gifts list directly rather
        // than a copy.
        Dialog dialog = new Dialog(requireContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_feed, null);
        RecyclerView list = view.findViewById(R.ViewIds.rvGiftFeed);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_gift_event, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                showGift(holder.itemView, gifts.get(position));
            }

            @Override
            public int getItemCount() {
                return gifts.size();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets late callbacks see null and leave the views alone.
        binding = null;
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_categories_live_tab, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CountryModel tab = tabs.get(position);
            // The whole item view is cast, so the tab layout's root must be a TextView.
            TextView label = (TextView) holder.itemView;
            // When a flag is present it goes before the display name, separated by a space.
            label.setText(tab.getFlag().isEmpty() ? CountryArray.displayName(tab)
                    : tab.getFlag() + " " + CountryArray.displayName(tab));
            // Every row recomputes its selected state, so the full notify after a click moves the
            // highlight.
            label.setSelected(position == selected);
            label.setOnClickListener(v -> {
                // The position is read at click time rather than captured, so it stays correct
                // after rows are rebound.
                selected = holder.getBindingAdapterPosition();
                notifyDataSetChanged();
                // load reads selected through tabKey, so it must run after selected is updated.
                load();
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }

    private class RoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated through the generated binding so that onBindViewHolder can fetch it again
            // from the row's root view.
            ItemVideoGridBinding row = ItemVideoGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(row.getRoot()) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PkAudioLiveUserRoot.UsersItem room = rooms.get(position);
            // getBinding returns the binding created for this row in onCreateViewHolder.
            ItemVideoGridBinding row = DataBindingUtil.getBinding(holder.itemView);
            // Falls back to the owner's name when the room has no name.
            row.tvName.setText(room.getRoomName() != null ? room.getRoomName() : room.getName());
            row.tvUserName.setText(room.getName());
            // Only a two-letter country code gets a flag; null or a code such as "IND" leaves the
            // text empty.
            row.tvCountry.setText(room.getCountry() == null || room.getCountry().length() != 2
                    ? "" : CountryArray.flag(room.getCountry()));
            row.tvViewCount.setText(String.valueOf(room.getView()));
            // The image path is passed through EventHub.imageUrl before loading, and the default
            // cover shows while it loads.
            Glide.with(row.image).load(EventHub.imageUrl(room.getImage()))
                    .placeholder(R.drawable.ll_room_cover_default).into(row.image);
            // The listener captures this row's room and is replaced each time the holder is
            // rebound.
            holder.itemView.setOnClickListener(v -> RoomEntry.open(requireActivity(), room));
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }
    }
}
