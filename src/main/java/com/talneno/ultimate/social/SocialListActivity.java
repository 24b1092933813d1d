/*
 * Provides the base for list screens that share one ActivitySocialListBinding layout. onCreate
 * inflates it and sets the subclass title, and onResume calls the subclass load every time the
 * screen returns. A load's async callback is expected to call begin, stop if it returns false,
 * then rebuild the list with header, row or person, empty, tabs and bottom. Each Row wraps one
 * inflated item so callers can chain chips, buttons, a click handler and dimming.
 */
package com.talneno.ultimate.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.databinding.ActivitySocialListBinding;
import com.talneno.ultimate.events.EventHub;
import com.talneno.ultimate.guestuser.activity.GuestActivity;

import java.util.function.IntConsumer;

/**
 * Shared scaffolding for list screens: header title, empty state, one kind of
 * row, optional tabs and one main action at the bottom. Subclasses' [load]
 * runs from onResume so a fresh list shows after every action.
 */
abstract class SocialListActivity extends BaseActivity {

    protected ActivitySocialListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySocialListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvTitle.setText(title());
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    protected abstract int title();

    protected abstract void load();

    /** Resets the body and guards the callback of an async load. */
    protected boolean begin() {
        // Returning false tells the caller the screen is going away, so a late reply does not
        // touch the views. Tabs are not cleared here and stay until tabs() rebuilds them.
        if (isFinishing() || isDestroyed()) return false;
        binding.progress.setVisibility(View.GONE);
        binding.lytList.removeAllViews();
        binding.tvEmpty.setVisibility(View.GONE);
        binding.btnBottom.setVisibility(View.GONE);
        return true;
    }

    protected void empty(int text) {
        binding.tvEmpty.setText(text);
        binding.tvEmpty.setVisibility(View.VISIBLE);
    }

    protected void header(CharSequence text) {
        TextView header = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.item_task_header, binding.lytList, false);
        header.setText(text);
        binding.lytList.addView(header);
    }

    protected Row row(String imageUrl, int placeholder, CharSequence title, CharSequence sub) {
        View item = LayoutInflater.from(this).inflate(R.layout.item_social_row, binding.lytList, false);
        ((TextView) item.findViewById(R.ViewIds.tvTitle)).setText(title);
        TextView subView = item.findViewById(R.ViewIds.tvSub);
        subView.setText(sub);
        // A null or empty subtitle hides that line entirely, so the row shows a single line of
        // text.
        subView.setVisibility(sub == null || sub.length() == 0 ? View.GONE : View.VISIBLE);
        ImageView image = item.findViewById(R.ViewIds.ivImage);
        String url = EventHub.imageUrl(imageUrl);
        // When EventHub.imageUrl gives null, the placeholder resource is shown directly; otherwise
        // Glide shows it both while loading and if loading fails.
        if (url == null) image.setImageResource(placeholder);
        else Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(image);
        binding.lytList.addView(item);
        return new Row(item);
    }

    /**
     * Clears and rebuilds the whole tab strip, so calling it again on each load does not add
     * duplicate tabs.
     */
    protected void tabs(int[] labels, int selected, IntConsumer onSelect) {
        binding.scrollTabs.setVisibility(View.VISIBLE);
        binding.lytTabs.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.view_event_tab, binding.lytTabs, false);
            tab.setText(labels[i]);
            tab.setSelected(i == selected);
            final int index = i;
            tab.setOnClickListener(view -> {
                // Updates the highlight on every tab before calling onSelect, so the new selection
                // shows even if the callback starts a slow reload.
                for (int j = 0; j < binding.lytTabs.getChildCount(); j++) {
                    binding.lytTabs.getChildAt(j).setSelected(j == index);
                }
                onSelect.accept(index);
            });
            binding.lytTabs.addView(tab);
        }
    }

    /** Opens a person's profile in GuestActivity. */
    protected void openProfile(String userId) {
        // Ignores a null or empty id, so rows for people without an id do nothing when tapped.
        if (userId == null || userId.isEmpty()) return;
        startActivity(new Intent(this, GuestActivity.class).putExtra("userid", userId));
    }

    /** A row of a person that opens their profile on tap. */
    protected Row person(SocialRoot.Person person, CharSequence sub) {
        return row(person.getImage(), R.drawable.profile_placeholder, person.getName(), sub)
                .click(view -> openProfile(person.getUserId()));
    }

    /**
     * Each call replaces the previous click listener; begin hides the button again before the next
     * build.
     */
    protected void bottom(CharSequence text, View.OnClickListener click) {
        binding.btnBottom.setText(text);
        binding.btnBottom.setVisibility(View.VISIBLE);
        binding.btnBottom.setOnClickListener(click);
    }

    /** The handles [row] leaves behind so the callers can add their buttons and actions. */
    protected static final class Row {
        final View view;

        Row(View view) {this.view = view;}

        /**
         * Each Row setter makes its view visible and returns the same Row, so calls can be chained
         * after row().
         */
        Row chip(CharSequence text) {
            TextView chip = view.findViewById(R.ViewIds.tvChip);
            chip.setText(text);
            chip.setVisibility(View.VISIBLE);
            return this;
        }

        Row main(int text, View.OnClickListener click) {
            return button(R.ViewIds.btnMain, text, click);
        }

        Row second(int text, View.OnClickListener click) {
            return button(R.ViewIds.btnSecond, text, click);
        }

        private Row button(int id, int text, View.OnClickListener click) {
            TextView button = view.findViewById(id);
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(click);
            return this;
        }

        Row click(View.OnClickListener click) {
            view.setOnClickListener(click);
            return this;
        }

        Row dim(boolean dim) {
            // 0.55 alpha greys out the row without changing its size or turning off its click
            // handlers.
            view.setAlpha(dim ? 0.55f : 1f);
            return this;
        }
    }
}
