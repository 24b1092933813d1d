/*
 * Shows events under three state tabs, loading the full list once through EventHub.loadEvents and
 * filtering it into the adapter whenever a tab is selected. While the screen is resumed, a
 * main-thread handler fires once a second and sends a time payload so each visible row rewrites
 * only its countdown line. Tapping a row opens EventDetailActivity with the event id in
 * EventHub.EXTRA_EVENT_ID.
 */
package com.talneno.ultimate.events;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.databinding.ActivityEventListBinding;
import com.talneno.ultimate.databinding.ItemEventBinding;
import com.talneno.ultimate.events.EventRoot.Event;

import java.util.ArrayList;
import java.util.List;

/** Lists events in tabs grouped by state. */
public class EventListActivity extends BaseActivity {

    /**
     * Index-aligned with STATE_LABELS: tab i shows events whose state equals STATES[i], and
     * indexes 0 and 1 are the running and upcoming tabs tested in the load callback.
     */
    private static final String[] STATES = {
            EventRoot.STATE_RUNNING, EventRoot.STATE_UPCOMING, EventRoot.STATE_ENDED};
    private static final int[] STATE_LABELS = {
            R.string.event_state_running,
            R.string.event_state_upcoming,
            R.string.event_state_ended};

    private ActivityEventListBinding binding;
    private final EventAdapter adapter = new EventAdapter();
    private final List<Event> all = new ArrayList<>();

    /**
     * Stays false until the load callback runs, so the empty message is not shown while the
     * progress view is still up.
     */
    private boolean loaded;
    /** Ticks the countdowns; one handler for the whole list. */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every second until onPause removes it; the payload sends each row through
     * the partial bind path.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "time");
            ticker.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEventListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.rvEvents.setLayoutManager(new LinearLayoutManager(this));
        binding.rvEvents.setItemAnimator(null); // tick notifications should not animate
        binding.rvEvents.setAdapter(adapter);

        for (int i = 0; i < STATES.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.view_event_tab, binding.lytTabs, false);
            tab.setText(STATE_LABELS[i]);
            final int state = i;
            tab.setOnClickListener(v -> select(state));
            binding.lytTabs.addView(tab);
        }
        // Selecting before data arrives marks the first tab and submits an empty list.
        select(0);

        EventHub.loadEvents(this, root -> {
            // The callback can arrive after the user has left; views of a finishing or destroyed
            // activity are not touched.
            if (isFinishing() || isDestroyed()) return;
            binding.progress.setVisibility(View.GONE);
            loaded = true;
            all.clear();
            // A failed load gives a null root and leaves the list empty, so every tab shows the
            // no-events message.
            if (root != null) all.addAll(root.getEvents());
            // Switch to the upcoming tab when nothing is running.
            if (count(0) == 0 && count(1) > 0) {
                select(1);
            } else {
                // Re-filters the tab that is current now, which the user may have changed while
                // the request was pending.
                select(selected);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First tick comes one second later; paired with onPause, the ticker runs only while
        // resumed and is never queued twice.
        ticker.postDelayed(tick, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ticker.removeCallbacks(tick);
    }

    /**
     * Index into STATES of the tab currently shown.
     */
    private int selected = 0;

    private int count(int state) {
        int n = 0;
        for (Event e : all) {
            if (STATES[state].equals(e.getState())) n++;
        }
        return n;
    }

    private void select(int state) {
        selected = state;
        for (int i = 0; i < binding.lytTabs.getChildCount(); i++) {
            binding.lytTabs.getChildAt(i).setSelected(i == state);
        }

        List<Event> shown = new ArrayList<>();
        for (Event e : all) {
            if (STATES[state].equals(e.getState())) shown.add(e);
        }
        adapter.submit(shown);

        // The empty panel appears only after loading; its text tells apart no events at all from
        // none in this tab.
        boolean empty = loaded && shown.isEmpty();
        binding.lytEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.tvEmpty.setText(all.isEmpty() ? R.string.event_empty : R.string.event_empty_tab);
    }

    static void bindBanner(ImageView view, Event e) {
        // The event's bundled drawable, or else the welcome banner, covers three cases: no banner
        // address, the image still loading, and a failed image load.
        int fallback = e.localBanner != 0 ? e.localBanner : R.drawable.ll_banner_welcome;
        String url = EventHub.imageUrl(e.getBanner());
        if (url == null) {
            view.setImageResource(fallback);
        } else {
            Glide.with(view).load(url).centerCrop()
                    .placeholder(fallback).error(fallback).into(view);
        }
    }

    private class EventHolder extends RecyclerView.ViewHolder {
        private final ItemEventBinding b;

        EventHolder(ItemEventBinding binding) {
            super(binding.getRoot());
            b = binding;
        }

        void bind(Event e) {
            bindBanner(b.ivBanner, e);
            b.tvTitle.setText(e.getTitle());
            b.tvSubtitle.setText(e.getSubtitle());
            // getSubtitle() must not be null here, since isEmpty() is called on it; an empty
            // subtitle hides the line.
            b.tvSubtitle.setVisibility(e.getSubtitle().isEmpty() ? View.GONE : View.VISIBLE);

            b.tvState.setText(e.isRunning() ? R.string.event_state_running
                    : e.isUpcoming() ? R.string.event_state_upcoming : R.string.event_state_ended);
            bindTime(e);

            // Each bind installs a new listener capturing this row's event, so a recycled holder
            // opens the event it currently shows.
            b.getRoot().setOnClickListener(v -> startActivity(
                    new Intent(EventListActivity.this, EventDetailActivity.class)
                            .putExtra(EventHub.EXTRA_EVENT_ID, e.getId())));
        }

        void bindTime(Event e) {
            b.tvTime.setText(EventHub.stateLine(EventListActivity.this, e));
        }
    }

    private class EventAdapter extends RecyclerView.Adapter<EventHolder> {
        private final List<Event> rows = new ArrayList<>();

        void submit(List<Event> next) {
            rows.clear();
            rows.addAll(next);
            // The whole list is replaced on each tab change, so a full redraw is signalled rather
            // than item moves.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EventHolder(ItemEventBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EventHolder holder, int position) {
            holder.bind(rows.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull EventHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            // The once-a-second tick only re-renders the time line.
            if (payloads.isEmpty()) holder.bind(rows.get(position));
            else holder.bindTime(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
