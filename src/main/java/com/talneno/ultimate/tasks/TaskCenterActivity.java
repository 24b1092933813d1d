/*
 * Shows a screen with a daily check-in banner and a scrolling list of reward tasks, each with a
 * progress bar and one action button. onResume asks RewardHub for the check-in data and the task
 * list, and each callback fills the views. show() flattens the daily and newbie groups into one
 * row list of String headers and TaskRoot.Task items. The nested adapter and TaskHolder render
 * that list. A task's button either claims it through claim(), which re-renders from the server
 * reply, or sends the user to the matching screen through go().
 */
package com.talneno.ultimate.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.activity.BaseActivity;
import com.talneno.ultimate.activity.EditProfileActivity;
import com.talneno.ultimate.databinding.ActivityTaskCenterBinding;
import com.talneno.ultimate.databinding.ItemTaskBinding;
import com.talneno.ultimate.guestuser.activity.SearchActivity;
import com.talneno.ultimate.profile.activity.FreeDiamondsActivity;
import com.talneno.ultimate.profile.fragment.MyWalletActivity;
import com.talneno.ultimate.social.NewcomersActivity;

import java.util.ArrayList;
import java.util.List;

/** Full task center: daily/beginner tasks with progress + claim + go-it buttons. */
public class TaskCenterActivity extends BaseActivity {

    private ActivityTaskCenterBinding binding;
    /**
     * Created once with the activity and refilled through submit() on every reload, so the
     * RecyclerView keeps the same adapter instance.
     */
    private final TaskAdapter adapter = new TaskAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTaskCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rvTasks.setLayoutManager(new LinearLayoutManager(this));
        binding.rvTasks.setAdapter(adapter);
        // The coin icon and its button share one listener, so both open the free-diamonds screen.
        View.OnClickListener goFree = v -> startActivity(new Intent(this, FreeDiamondsActivity.class));
        binding.ivFreeCoins.setOnClickListener(goFree);
        binding.btnFreeCoins.setOnClickListener(goFree);
        // loadCheckIn is passed as the dialog callback so the banner text can be refreshed after
        // the dialog is used.
        View.OnClickListener goCheckIn = v ->
                CheckInDialog.show(this, false, false, this::loadCheckIn);
        binding.lytCheckIn.setOnClickListener(goCheckIn);
        binding.btnCheckIn.setOnClickListener(goCheckIn);
    }

    @Override
    protected void onResume() {
        // Both loads run on every resume, not only in onCreate, so progress made on screens opened
        // from here shows when the user comes back.
        super.onResume();
        loadCheckIn();
        loadTasks();
    }

    /**
     * Hides the banner when the reply is null or has no days. Otherwise it shows one of two
     * states: with todayIndex 3 of 7 days, unclaimed, the text gets "3" and "7" and the button
     * reads claim. Once claimed today, it shows the come-back text and a view button.
     */
    private void loadCheckIn() {
        RewardHub.loadCheckIn(this, root -> {
            // Callbacks can arrive after the activity has closed, and touching its views then is
            // avoided by returning early.
            if (isFinishing() || isDestroyed()) return;
            if (root == null || root.getDays().isEmpty()) {
                binding.lytCheckIn.setVisibility(View.GONE);
                return;
            }
            binding.lytCheckIn.setVisibility(View.VISIBLE);
            binding.tvCheckInState.setText(root.isClaimedToday()
                    ? getString(R.string.check_in_come_back)
                    : getString(R.string.check_in_day_of,
                    String.valueOf(root.getTodayIndex()), String.valueOf(root.getDays().size())));
            binding.btnCheckIn.setText(root.isClaimedToday()
                    ? R.string.check_in_view : R.string.reward_claim);
        });
    }

    private void loadTasks() {
        RewardHub.loadTasks(this, root -> {
            if (isFinishing() || isDestroyed()) return;
            // The spinner is hidden even when root is null; show() then turns a null root into the
            // empty-state view.
            binding.progress.setVisibility(View.GONE);
            show(root);
        });
    }

    /**
     * Builds rows so that each non-empty group is its header string followed by its tasks. An
     * empty group adds nothing, so both empty gives zero rows and the empty layout replaces the
     * list.
     */
    private void show(TaskRoot data) {
        List<Object> rows = new ArrayList<>();
        if (data != null) {
            if (!data.getDaily().isEmpty()) {
                rows.add(getString(R.string.task_section_daily));
                rows.addAll(data.getDaily());
            }
            if (!data.getNewbie().isEmpty()) {
                rows.add(getString(R.string.task_section_newbie));
                rows.addAll(data.getNewbie());
            }
        }
        // submit copies the items into the adapter's own list, so later changes to rows are not
        // seen until submitted again.
        adapter.submit(rows);
        binding.lytEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        binding.rvTasks.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        // Preview data: append a hint to the first header.
        if (RewardHub.isPreview(data) && !rows.isEmpty()) {
            rows.set(0, rows.get(0) + "  ·  " + getString(R.string.task_preview_hint));
            adapter.submit(rows);
        }
    }

    /**
     * The button is disabled first so repeated taps cannot send a second claim while one is
     * pending. It is re-enabled only when the call returns null, and a toast shows the failure
     * text.
     */
    private void claim(TaskRoot.Task task, View btn) {
        btn.setEnabled(false);
        RewardHub.claimTask(this, task.getId(), root -> {
            if (isFinishing() || isDestroyed()) return;
            if (root == null) {
                btn.setEnabled(true);
                Toast.makeText(this, RewardHub.failText(this), Toast.LENGTH_SHORT).show();
                return;
            }
            String msg = root.getMessage();
            // A server message is shown only when it is non-blank and not "ok" in any case;
            // otherwise the generic claimed toast is used.
            if (msg != null && !msg.trim().isEmpty() && !"ok".equalsIgnoreCase(msg.trim())) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.reward_claimed, Toast.LENGTH_SHORT).show();
            }
            // A reply without task lists cannot refresh the screen by itself, so the full list is
            // fetched again. A reply with tasks is rendered directly, and that reply also redraws
            // the claimed row.
            if (root.getDaily().isEmpty() && root.getNewbie().isEmpty()) {
                loadTasks();
            } else {
                show(root);
            }
        });
    }

    /**
     * Routes by action string. Room, gift and mic only show a hint and close this screen. Unknown
     * actions do nothing, but bind() never gives them this handler because canGo rejects them.
     */
    private void go(TaskRoot.Task task) {
        switch (task.getAction()) {
            case "newcomers":
                startActivity(new Intent(this, NewcomersActivity.class));
                break;
            case "room":
            case "gift":
            case "mic":
                Toast.makeText(this, R.string.task_go_room_hint, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case "follow":
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case "recharge":
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case "share":
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.let_me_recommend_you_this_application)
                        + getString(R.string.share_message_template) + "com.layali.live");
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                // The share task event is sent as soon as the chooser is launched, whether or not
                // the user completes a share.
                RewardHub.taskEvent(this, "share");
                break;
            case "profile":
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
        }
    }

    /**
     * Lists exactly the eight actions go() handles, so a Go button only appears for actions that
     * do something; adding a case to one switch needs the same case here. Null is mapped to ""
     * because switching on a null String throws.
     */
    private static boolean canGo(String action) {
        switch (action == null ? "" : action) {
            case "newcomers":
            case "room":
            case "gift":
            case "mic":
            case "share":
            case "follow":
            case "recharge":
            case "profile":
                return true;
            default:
                return false;
        }
    }

    /**
     * Callers pass task.getAction(), which is never null, so this switch cannot throw. Share and
     * follow use the same icon, and any unlisted action falls back to the room icon.
     */
    private static int defaultIcon(String action) {
        switch (action) {
            case "gift":
                return R.drawable.ll_cur_gift;
            case "share":
                return R.drawable.ll_act_invite_friends;
            case "mic":
                return R.drawable.ll_act_create_room;
            case "profile":
                return R.drawable.ll_menu_user_level;
            case "follow":
                return R.drawable.ll_act_invite_friends;
            default:
                return R.drawable.ll_act_my_room;
        }
    }

    /* ── adapter ── */

    private class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds headers as String and tasks as TaskRoot.Task; the row's class alone decides its
         * view type.
         */
        private final List<Object> rows = new ArrayList<>();
        private static final int TYPE_HEADER = 0, TYPE_TASK = 1;

        void submit(List<Object> items) {
            rows.clear();
            rows.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_TASK;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                View v = inf.inflate(R.layout.item_task_header, parent, false);
                // Headers need no extra fields, so a bare anonymous holder is used.
                // onBindViewHolder casts its itemView to TextView, so the header layout's root
                // must be a TextView.
                return new RecyclerView.ViewHolder(v) {
                };
            }
            return new TaskHolder(ItemTaskBinding.inflate(inf, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = rows.get(position);
            if (holder instanceof TaskHolder) {
                ((TaskHolder) holder).bind((TaskRoot.Task) item);
            } else {
                ((TextView) holder.itemView).setText((String) item);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private class TaskHolder extends RecyclerView.ViewHolder {
        private final ItemTaskBinding binding;

        TaskHolder(ItemTaskBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Sets every view each time because holders are recycled and may still show the previous
         * task's state.
         */
        void bind(TaskRoot.Task task) {
            // INVISIBLE rather than GONE keeps the button's space, so rows without an action stay
            // aligned with the others.
            binding.btnAction.setVisibility(task.isClaimed() || task.isClaimable() || canGo(task.getAction())
                    ? View.VISIBLE : View.INVISIBLE);
            binding.tvTitle.setText(task.getTitle());
            // Both values come already clamped by TaskRoot.Task, so max is at least 1 and progress
            // lies between 0 and max.
            binding.pbTask.setMax(task.getTarget());
            binding.pbTask.setProgress(task.getProgress());
            binding.tvProgress.setText(getString(R.string.task_progress,
                    String.valueOf(task.getProgress()), String.valueOf(task.getTarget())));

            // The reward texts are set even when hidden, so a recycled row never keeps an old
            // amount.
            boolean hasCoin = task.getRewardCoin() > 0;
            binding.ivCoin.setVisibility(hasCoin ? View.VISIBLE : View.GONE);
            binding.tvCoin.setVisibility(hasCoin ? View.VISIBLE : View.GONE);
            binding.tvCoin.setText(getString(R.string.reward_plus, String.valueOf(task.getRewardCoin())));
            binding.tvExp.setVisibility(task.getRewardExp() > 0 ? View.VISIBLE : View.GONE);
            binding.tvExp.setText(getString(R.string.reward_exp, String.valueOf(task.getRewardExp())));

            int fallback = defaultIcon(task.getAction());
            // A remote icon URL goes through Glide with the action-based drawable as placeholder;
            // with no URL the drawable is set directly.
            if (task.getIcon() != null && !task.getIcon().isEmpty()) {
                Glide.with(binding.ivIcon).load(task.getIcon()).placeholder(fallback).into(binding.ivIcon);
            } else {
                binding.ivIcon.setImageResource(fallback);
            }

            // Enabled state and alpha are reset here because the claimed branch below changes both
            // and a recycled row may carry them.
            binding.btnAction.setEnabled(true);
            binding.getRoot().setAlpha(1f);
            // Claimed takes precedence over claimable, and claimable over Go. A done row is dimmed
            // to 0.6 and its click listener removed.
            if (task.isClaimed()) {
                binding.btnAction.setBackgroundResource(R.drawable.bg_reward_btn);
                binding.btnAction.setTextColor(getColorStateList(R.color.reward_btn_text));
                binding.btnAction.setText(R.string.task_done);
                binding.btnAction.setEnabled(false);
                binding.btnAction.setOnClickListener(null);
                binding.getRoot().setAlpha(0.6f);
            } else if (task.isClaimable()) {
                binding.btnAction.setBackgroundResource(R.drawable.bg_reward_btn);
                binding.btnAction.setTextColor(getColorStateList(R.color.reward_btn_text));
                binding.btnAction.setText(R.string.reward_claim);
                binding.btnAction.setOnClickListener(v -> claim(task, v));
            } else if (canGo(task.getAction())) {
                binding.btnAction.setBackgroundResource(R.drawable.bg_reward_btn_outline);
                binding.btnAction.setTextColor(getColor(R.color.ll_gold_light));
                binding.btnAction.setText(R.string.task_go);
                binding.btnAction.setOnClickListener(v -> go(task));
            }
        }
    }
}
