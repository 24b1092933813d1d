package com.talneno.ultimate.live.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's comment list. For now each comment is its text, shown as a plain TextView row, in
 * the order added.
 */
public class LiveStramCommentAdapter extends RecyclerView.Adapter<LiveStramCommentAdapter.CommentHolder> {

    private final List<String> comments = new ArrayList<>();

    /** Appends a comment at the bottom of the list. */
    public void add(String comment) {
        comments.add(comment);
        notifyItemInserted(comments.size() - 1);
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        holder.text.setText(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView text;

        CommentHolder(@NonNull TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
