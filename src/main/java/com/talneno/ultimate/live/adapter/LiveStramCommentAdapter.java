/*
 * Holds a room's comments in arrival order and shows them as rows. The activity appends each
 * comment with add(), which notifies only the new last position. Binding fills the sender's name,
 * text and picture, and a row tap passes that row's comment to the listener registered with
 * setOnUser. The listener may be null, and then taps do nothing.
 */
package com.talneno.ultimate.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.live.model.LiveStramComment;

import java.util.ArrayList;
import java.util.List;

/** The room's comment list, oldest first; a tap on a row hands its sender to the listener. */
public class LiveStramCommentAdapter extends RecyclerView.Adapter<LiveStramCommentAdapter.CommentHolder> {

    /** Receives the comment whose row was tapped. */
    public interface OnUser {
        /**
         * Gets the whole comment, so the receiver can read its sender's id, name and image.
         */
        void on(LiveStramComment comment);
    }

    /**
     * Only grows; no comment is ever removed.
     */
    private final List<LiveStramComment> comments = new ArrayList<>();
    private OnUser onUser;

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setOnUser(OnUser onUser) {
        this.onUser = onUser;
    }

    /** Appends a comment at the bottom of the list. */
    public void add(LiveStramComment comment) {
        comments.add(comment);
        // The new item's index is size - 1, e.g. the first comment is inserted at 0.
        notifyItemInserted(comments.size() - 1);
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_livestream_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        LiveStramComment c = comments.get(position);
        holder.name.setText(c.getName());
        holder.comment.setText(c.getComment());
        Glide.with(holder.image).load(c.getImage()).placeholder(R.drawable.profile_placeholder).into(holder.image);
        // The check runs at tap time, so a listener set after binding still applies.
        holder.itemView.setOnClickListener(v -> {
            if (onUser != null) onUser.on(c);
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView comment;

        /**
         * Looks the three views up once per holder, not on every bind.
         */
        CommentHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.ViewIds.ivUser);
            name = itemView.findViewById(R.ViewIds.tvName);
            comment = itemView.findViewById(R.ViewIds.tvComment);
        }
    }
}
