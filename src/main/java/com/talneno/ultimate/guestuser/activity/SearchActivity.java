/*
 * Searches users by a typed query and lists the results, opening a user's profile on tap. The
 * keyboard's search action trims the text and, if anything is left, calls the social helper's
 * "user/search" route with it as the "query" parameter. Each reply replaces the whole result list,
 * refreshes the anonymous adapter and toggles the empty label. The adapter reads the same list the
 * reply fills, so the list must only change on the UI path that then notifies it. A row tap starts
 * GuestActivity with the row user's id as "userid".
 */
package com.talneno.ultimate.guestuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.databinding.ItemSocialRowBinding;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.social.SocialHub;

import java.util.ArrayList;
import java.util.List;

/** Searches users by id or name; a row opens that user's profile (GuestActivity). */
public class SearchActivity extends BaseActivity {

    /**
     * Shared by the adapter and the search reply; cleared and refilled wholesale on each reply, so
     * when replies overlap the last one to arrive is what shows.
     */
    private final List<UserRoot.User> found = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        tvEmpty = findViewById(R.ViewIds.tvEmpty);
        RecyclerView rv = findViewById(R.ViewIds.rvSearch);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Anonymous adapter that reads `found` directly instead of keeping its own copy.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ItemSocialRowBinding row = ItemSocialRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                // ViewHolder is abstract, hence the empty subclass; the row binding is not stored
                // but recovered at bind time.
                return new RecyclerView.ViewHolder(row.getRoot()) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                UserRoot.User user = found.get(position);
                // Re-binds the already inflated row view to reach its child views.
                ItemSocialRowBinding row = ItemSocialRowBinding.bind(holder.itemView);
                row.tvTitle.setText(user.getName());
                row.tvSub.setText("ID " + user.getUniqueId());
                Glide.with(SearchActivity.this).load(user.getImage()).placeholder(R.drawable.profile_placeholder).into(row.ivImage);
                // The lambda captures this row's user, so a recycled holder gets a fresh listener
                // on each bind.
                holder.itemView.setOnClickListener(v -> startActivity(
                        new Intent(SearchActivity.this, GuestActivity.class).putExtra("userid", user.getId())));
            }

            @Override
            public int getItemCount() {
                return found.size();
            }
        };
        rv.setAdapter(adapter);

        EditText etSearch = findViewById(R.ViewIds.etSearch);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the system's default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            String query = v.getText().toString().trim();
            // A blank query such as "   " trims to "" and sends nothing, but the action is still
            // consumed.
            if (!query.isEmpty()) search(query);
            return true;
        });
    }

    private void search(String query) {
        // A null reply empties the list, so the empty label then shows, the same as a search with
        // no matches.
        SocialHub.get(this, "user/search", data -> {
            found.clear();
            if (data != null) found.addAll(data.getUsers());
            adapter.notifyDataSetChanged();
            tvEmpty.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
        }, "query", query);
    }
}
