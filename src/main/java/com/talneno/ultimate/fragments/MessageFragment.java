/*
 * Shows the signed-in user's conversations in a list that is reloaded from the server each time
 * the fragment resumes and on each pull to refresh. onCreateView wires the binding, the adapter
 * and the header buttons. load fetches the conversations through Retrofit, and its callback
 * refills the shared chats list, which ChatAdapter reads by position. The MyLoader flags reach the
 * layout through the binding and pick between the first-load, empty and list states. onDestroyView
 * nulls binding, so a callback that arrives after the view is gone returns early.
 */
package com.talneno.ultimate.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talneno.ultimate.MyLoader;
import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.chat.activity.ChatActivity;
import com.talneno.ultimate.chat.modelclass.ChatUserRoot;
import com.talneno.ultimate.databinding.FragmentMessageBinding;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.talneno.ultimate.social.FriendsActivity;
import com.talneno.ultimate.social.NewcomersActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages tab: the user's conversations from the server (the shimmer on the first load, the
 * no-data view when there are none, pull to refresh); a row opens the chat.
 */
public class MessageFragment extends Fragment {

    /**
     * Null between onDestroyView and the next onCreateView; every network callback checks it
     * before touching views.
     */
    private FragmentMessageBinding binding;
    private final MyLoader loader = new MyLoader();
    /**
     * Shared by the load callbacks, which rewrite it, and ChatAdapter, which reads it, so each
     * rewrite must be followed by a notify.
     */
    private final List<ChatUserRoot.ChatUser> chats = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentMessageBinding.inflate(inflater, container, false);
        // The layout reads isFirstTimeLoading and noData from this loader, so setting those flags
        // updates the views with no other calls.
        binding.setMyLoder(loader);
        binding.rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvMessage.setAdapter(new ChatAdapter());
        binding.swipeRefresh.setOnRefreshListener(layout -> load());
        binding.ivFriends.setOnClickListener(v -> startActivity(new Intent(getContext(), FriendsActivity.class)));
        binding.tvNewcomers.setOnClickListener(v -> startActivity(new Intent(getContext(), NewcomersActivity.class)));
        // Without a session user the avatar keeps whatever the layout gives it.
        UserRoot.User me = new SessionManager(requireContext()).getUser();
        if (me != null) {
            Glide.with(this).load(me.getImage()).placeholder(R.drawable.profile_placeholder)
                    .into(binding.ivProfile.getImageView());
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from a chat shows the latest
        // messages and unread counts.
        load();
    }

    private void load() {
        UserRoot.User me = new SessionManager(requireContext()).getUser();
        if (me == null) return;
        RetrofitBuilder.create().getConversations(me.getId()).enqueue(new Callback<ChatUserRoot>() {
            @Override
            public void onResponse(Call<ChatUserRoot> call, Response<ChatUserRoot> response) {
                // The reply can arrive after the view was destroyed; touching the nulled binding
                // would throw.
                if (binding == null) return;
                binding.swipeRefresh.finishRefresh();
                loader.isFirstTimeLoading.set(false);
                chats.clear();
                // The list is cleared first, so a missing body or a false status leaves it empty
                // and noData becomes true.
                if (response.body() != null && response.body().isStatus()) chats.addAll(response.body().getChatList());
                loader.noData.set(chats.isEmpty());
                // A full refresh, because the whole list was replaced rather than edited.
                binding.rvMessage.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ChatUserRoot> call, Throwable t) {
                if (binding == null) return;
                binding.swipeRefresh.finishRefresh();
                loader.isFirstTimeLoading.set(false);
                // The old chats are kept on failure, so the empty state only shows if nothing was
                // loaded before.
                loader.noData.set(chats.isEmpty());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_users, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatUserRoot.ChatUser chat = chats.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.ViewIds.tvName)).setText(chat.getPeer().getName());
            ((TextView) row.findViewById(R.ViewIds.tvText)).setText(chat.getMessage());
            ((TextView) row.findViewById(R.ViewIds.tvTime)).setText(chat.getTime());
            TextView unread = row.findViewById(R.ViewIds.tvCount);
            unread.setText(String.valueOf(chat.getUnread()));
            // The badge is hidden at zero; for example 3 unread shows "3", and 0 shows nothing.
            unread.setVisibility(chat.getUnread() > 0 ? View.VISIBLE : View.GONE);
            Glide.with(row).load(chat.getPeer().getImage()).placeholder(R.drawable.profile_placeholder)
                    .into((ImageView) row.findViewById(R.ViewIds.ivUser));
            // The peer goes to ChatActivity as a JSON string in the "user" extra, so ChatActivity
            // must parse the same model.
            row.setOnClickListener(v -> startActivity(new Intent(getContext(), ChatActivity.class)
                    .putExtra("user", new Gson().toJson(chat.getPeer()))));
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }
    }
}
