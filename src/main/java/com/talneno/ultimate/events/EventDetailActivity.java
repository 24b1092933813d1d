/*
 * Shows one event, looked up by the id in the launching intent and loaded asynchronously through
 * EventHub. When the event arrives, bind fills the banner, gift chips, prize rows, numbered rules
 * and ranking tabs, then starts a countdown that refreshes once a second on the main thread. The
 * countdown is removed in onPause and posted again in onResume, but only once an event has loaded.
 * The board and period fields are shared by the tab click listeners and loadRanking. A request
 * counter makes sure only the reply to the most recent ranking request is drawn.
 */
package com.talneno.ultimate.events;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.databinding.ActivityEventDetailBinding;
import com.talneno.ultimate.guestuser.activity.GuestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Event detail: banner, countdown, gift multipliers, prizes, rules, and the ranking board
 * with board / period tabs.
 */
public class EventDetailActivity extends BaseActivity {

    private ActivityEventDetailBinding binding;
    private EventRoot.Event event;

    /**
     * Defaults until bindRankingTabs replaces them with the event's first board and last period;
     * fillTabs compares against them to mark the selected tab.
     */
    private String board = "user";
    private String period = "total";
    /**
     * Incremented by every loadRanking call; a reply whose captured token no longer equals this
     * value is discarded.
     */
    private int rankingRequest;

    /**
     * Bound to the main looper so that bindCountdown always touches views on the UI thread.
     */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            bindCountdown();
            // The runnable reposts itself, so the chain keeps ticking until removeCallbacks stops
            // it.
            ticker.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEventDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without an id nothing is loaded; only the missing-event message is shown.
        String eventId = getIntent().getStringExtra(EventHub.EXTRA_EVENT_ID);
        if (eventId == null) {
            showMissing();
            return;
        }
        EventHub.loadEvent(this, eventId, root -> {
            // The reply can arrive after the screen is closing, and binding views then is skipped.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            binding.progress.setVisibility(View.GONE);
            // A null root or a root without an event is treated the same as a missing id.
            if (root == null || root.getEvent() == null) {
                showMissing();
                return;
            }
            event = root.getEvent();
            bind();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the load is pending event is still null and bindCountdown would fail on it; bind
        // posts the tick itself once the data arrives.
        if (event != null) {
            ticker.post(tick);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ticker.removeCallbacks(tick);
    }

    private void showMissing() {
        binding.progress.setVisibility(View.GONE);
        binding.tvMissing.setVisibility(View.VISIBLE);
    }

    private void bind() {
        binding.scroll.setVisibility(View.VISIBLE);
        binding.tvToolbar.setText(event.getTitle());
        binding.tvTitle.setText(event.getTitle());
        binding.tvSubtitle.setText(event.getSubtitle());
        binding.tvSubtitle.setVisibility(event.getSubtitle().isEmpty() ? View.GONE : View.VISIBLE);
        EventListActivity.bindBanner(binding.ivBanner, event);

        bindGifts();
        bindPrizes();

        boolean hasRules = !event.getRules().isEmpty();
        binding.tvRulesHeader.setVisibility(hasRules ? View.VISIBLE : View.GONE);
        binding.tvRules.setVisibility(hasRules ? View.VISIBLE : View.GONE);
        // Each rule is prefixed with its 1-based position, so ["No bots", "Be kind"] becomes "1.
        // No bots" and "2. Be kind" on separate lines.
        List<String> numbered = new ArrayList<>();
        for (int i = 0; i < event.getRules().size(); i++) {
            numbered.add((i + 1) + ". " + event.getRules().get(i));
        }
        binding.tvRules.setText(TextUtils.join("\n", numbered));

        bindRankingTabs();

        // Removing first keeps a repeated bind from starting a second chain that would tick twice
        // per second.
        ticker.removeCallbacks(tick);
        ticker.post(tick);
    }

    /**
     * Three states are shown: before start it counts down to the start time, while running it
     * counts down to the end time, and otherwise it shows ended. A running event whose remaining
     * end time is not positive also shows ended.
     */
    private void bindCountdown() {
        if (event.isUpcoming()) {
            binding.tvTimeLabel.setText(R.string.event_time_starts);
            binding.tvCountdown.setText(EventHub.countdown(this,
                    EventHub.remaining(event.getStartTime())));
        } else if (event.isRunning() && EventHub.remaining(event.getEndTime()) > 0) {
            binding.tvTimeLabel.setText(R.string.event_time_ends);
            binding.tvCountdown.setText(EventHub.countdown(this,
                    EventHub.remaining(event.getEndTime())));
        } else {
            binding.tvTimeLabel.setText(R.string.event_state_ended);
            binding.tvCountdown.setText(R.string.event_ended);
        }
    }

    private void bindGifts() {
        boolean hasGifts = !event.getGifts().isEmpty();
        binding.tvGiftsHeader.setVisibility(hasGifts ? View.VISIBLE : View.GONE);
        binding.scrollGifts.setVisibility(hasGifts ? View.VISIBLE : View.GONE);
        // Clearing first keeps a rebind from duplicating chips.
        binding.lytGifts.removeAllViews();
        for (EventRoot.EventGift gift : event.getGifts()) {
            TextView chip = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.view_event_tab, binding.lytGifts, false);
            // Whole multipliers drop the decimals, so 2.0 shows "2". Other values keep one decimal
            // with a dot regardless of device locale, so 1.5 shows "1.5" and 1.75 rounds to "1.8".
            String multiplier = gift.getMultiplier() == Math.rint(gift.getMultiplier())
                    ? String.valueOf((long) gift.getMultiplier())
                    : String.format(Locale.US, "%.1f", gift.getMultiplier());
            chip.setText(getString(R.string.event_gift_chip, gift.getName(), multiplier));
            chip.setTextColor(getColor(R.color.ll_gold_light));
            binding.lytGifts.addView(chip);
        }
    }

    private void bindPrizes() {
        boolean hasPrizes = !event.getPrizes().isEmpty();
        binding.tvPrizesHeader.setVisibility(hasPrizes ? View.VISIBLE : View.GONE);
        // Cleared for the same reason as the gift chips, so a rebind does not append a second copy
        // of the prize rows.
        binding.lytPrizes.removeAllViews();
        for (EventRoot.Prize prize : event.getPrizes()) {
            View row = LayoutInflater.from(this)
                    .inflate(R.layout.item_event_prize, binding.lytPrizes, false);
            String rankText;
            // A prize for rank 1 to 1 uses the single-rank string, while 4 to 10 uses the range
            // string with both numbers.
            if (prize.getRankFrom() == prize.getRankTo()) {
                rankText = getString(R.string.event_prize_rank, String.valueOf(prize.getRankFrom()));
            } else {
                rankText = getString(R.string.event_prize_range,
                        String.valueOf(prize.getRankFrom()), String.valueOf(prize.getRankTo()));
            }
            ((TextView) row.findViewById(R.ViewIds.tvRank)).setText(rankText);
            ((TextView) row.findViewById(R.ViewIds.tvPrize)).setText(prize.getTitle());
            String prizeImage = EventHub.imageUrl(prize.getImage());
            // A null image URL loads nothing, and the row keeps its layout's default image.
            if (prizeImage != null) {
                Glide.with(this).load(prizeImage)
                        .placeholder(R.drawable.ll_cur_gift)
                        .into((ImageView) row.findViewById(R.ViewIds.ivPrize));
            }
            binding.lytPrizes.addView(row);
        }
    }

    private void bindRankingTabs() {
        List<String> boards = event.getBoards();
        List<String> periods = event.getPeriods();
        // Ranking is hidden when the event has no boards or has not started yet. Each tab row
        // appears only when there is more than one choice to switch between.
        boolean hasRanking = !boards.isEmpty() && !event.isUpcoming();
        binding.tvRankHeader.setVisibility(hasRanking ? View.VISIBLE : View.GONE);
        binding.lytBoards.setVisibility(hasRanking && boards.size() > 1 ? View.VISIBLE : View.GONE);
        binding.lytPeriods.setVisibility(hasRanking && periods.size() > 1 ? View.VISIBLE : View.GONE);
        if (!hasRanking) {
            return;
        }
        board = boards.get(0);
        // Defaults to the last listed period, so ["daily", "weekly"] starts on "weekly". With no
        // periods it falls back to "total".
        period = periods.isEmpty() ? "total" : periods.get(periods.size() - 1);
        // board and period must be set before this, because fillTabs decides which tab is selected
        // by comparing against them.
        fillTabs(binding.lytBoards, boards, true);
        fillTabs(binding.lytPeriods, periods, false);
        loadRanking();
    }

    private void fillTabs(LinearLayout container, List<String> values, boolean isBoard) {
        container.removeAllViews();
        for (String value : values) {
            TextView tab = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.view_event_tab, container, false);
            tab.setText(isBoard ? EventHub.boardLabel(value) : EventHub.periodLabel(value));
            // Exactly the tab whose value equals the current board or period starts selected.
            boolean active = value.equals(isBoard ? board : period);
            tab.setSelected(active);
            tab.setOnClickListener(view -> {
                if (isBoard) {
                    board = value;
                } else {
                    period = value;
                }
                // Selection is reset across the whole row, so only the clicked tab stays
                // highlighted.
                for (int i = 0; i < container.getChildCount(); i++) {
                    container.getChildAt(i).setSelected(container.getChildAt(i) == view);
                }
                loadRanking();
            });
            container.addView(tab);
        }
    }

    private void loadRanking() {
        // Example: two quick tab clicks issue tokens 1 and 2. If the reply for token 1 arrives
        // later, it sees rankingRequest equal to 2 and is dropped, so it cannot overwrite the
        // newer list.
        int requestToken = ++rankingRequest;
        // The list is dimmed while a request is pending and restored only when an accepted reply
        // arrives.
        binding.lytRanking.setAlpha(0.4f);
        EventHub.loadRanking(this, event.getId(), board, period, root -> {
            // Ignore responses that belong to an older tab selection
            if (isFinishing() || isDestroyed() || requestToken != rankingRequest) {
                return;
            }
            binding.lytRanking.setAlpha(1f);
            binding.lytRanking.removeAllViews();
            // A failed load (null root) is shown as an empty list with the empty message.
            List<EventRankRoot.Row> rows = root == null ? new ArrayList<>() : root.getList();
            binding.tvRankEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            // Because the token matched, board has not changed since this request was sent. Only
            // the "user" and "host" boards open a profile.
            boolean clickable = "user".equals(board) || "host".equals(board);
            for (EventRankRoot.Row row : rows) {
                View item = LayoutInflater.from(this)
                        .inflate(R.layout.item_event_rank, binding.lytRanking, false);
                TextView rankView = item.findViewById(R.ViewIds.tvRank);
                rankView.setText(String.valueOf(row.getRank()));
                // Rows are freshly inflated each time, so only the top three ranks need the gold
                // colour set; no other rows need resetting.
                if (row.getRank() <= 3) {
                    rankView.setTextColor(getColor(R.color.ll_gold));
                }
                ((TextView) item.findViewById(R.ViewIds.tvName)).setText(row.getName());
                ((TextView) item.findViewById(R.ViewIds.tvScore)).setText(EventHub.formatScore(row.getScore()));
                String avatar = EventHub.imageUrl(row.getImage());
                if (avatar != null) {
                    Glide.with(this).load(avatar)
                            .placeholder(R.drawable.profile_placeholder)
                            .into((ImageView) item.findViewById(R.ViewIds.ivAvatar));
                }
                // A row needs a non-empty id to be clickable, since that id is passed as the
                // "userid" extra.
                if (clickable && row.getId() != null && !row.getId().isEmpty()) {
                    item.setOnClickListener(click -> startActivity(new Intent(this, GuestActivity.class)
                            .putExtra("userid", row.getId())));
                }
                binding.lytRanking.addView(item);
            }
            // The viewer's own row is shown only when the reply includes it. A rank of zero or
            // below shows the no-rank text instead of a number.
            EventRankRoot.Row mine = root == null ? null : root.getMe();
            binding.lytMe.setVisibility(mine != null ? View.VISIBLE : View.GONE);
            if (mine != null) {
                binding.tvMyRank.setText(mine.getRank() > 0
                        ? getString(R.string.event_my_rank, String.valueOf(mine.getRank()))
                        : getString(R.string.event_my_rank_none));
                binding.tvMyScore.setText(getString(R.string.event_my_score, EventHub.formatScore(mine.getScore())));
            }
        });
    }

}
