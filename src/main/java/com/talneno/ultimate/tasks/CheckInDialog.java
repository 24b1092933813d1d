/*
 * Shows the daily check-in dialog. show fetches the state through RewardHub, decides whether the
 * dialog may appear, and only then builds it; the constructor wires the buttons and calls bind to
 * draw one cell per reward day. A claim goes back through RewardHub, and on success the same
 * dialog is redrawn by bind from the returned state before the caller's onChanged runs. Both
 * asynchronous callbacks check that the activity is alive before touching views, and the claim
 * callback also checks that the dialog is still open.
 */
package com.talneno.ultimate.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talneno.ultimate.R;
import com.talneno.ultimate.databinding.DialogCheckInBinding;

/** Check-in dialog listing the reward days. */
public class CheckInDialog {

    private final Activity activity;
    private final DialogCheckInBinding binding;
    private final Dialog dialog;
    /**
     * May be null; it runs only after a successful claim.
     */
    private final Runnable onChanged;

    private CheckInDialog(Activity activity, CheckInRoot data, boolean linkToTasks, Runnable onChanged) {
        this.activity = activity;
        this.onChanged = onChanged;
        binding = DialogCheckInBinding.inflate(LayoutInflater.from(activity));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Ninety percent of screen width, for example 972 pixels on a 1080-pixel-wide display,
            // while height follows the content.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        binding.ivClose.setOnClickListener(view -> dialog.dismiss());
        binding.btnTasks.setVisibility(linkToTasks ? View.VISIBLE : View.GONE);
        binding.btnTasks.setOnClickListener(view -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, TaskCenterActivity.class));
        });
        binding.btnClaim.setOnClickListener(view -> claim());
        bind(data);
    }

    /**
     * Loads the check-in data and shows the dialog. With onlyIfUnclaimed it is shown at most
     * once a day and only while today's reward is unclaimed.
     */
    public static void show(Activity activity, boolean onlyIfUnclaimed, boolean linkToTasks, Runnable onChanged) {
        RewardHub.loadCheckIn(activity, data -> {
            // The reply can arrive after the activity has closed, when a dialog can no longer be
            // shown on it, so the result is dropped.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            // Null or empty data covers no logged-in user and any failed request; the toast
            // appears only when the user asked for the dialog, not for the automatic prompt.
            if (data == null || data.getDays().isEmpty()) {
                if (!onlyIfUnclaimed) {
                    Toast.makeText(activity, R.string.reward_soon, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The automatic prompt stops if today is already claimed or it was shown today; the
            // mark is written before showing, so closing it at once still counts.
            if (onlyIfUnclaimed) {
                if (data.isClaimedToday()) return;
                if (RewardHub.autoShownToday(activity)) return;
                RewardHub.markAutoShown(activity);
            }
            new CheckInDialog(activity, data, linkToTasks, onChanged).dialog.show();
        });
    }

    private void bind(CheckInRoot data) {
        // bind runs again after a claim, so old cells must go first or every day would appear
        // twice.
        binding.rowOne.removeAllViews();
        binding.rowTwo.removeAllViews();
        int count = data.getDays().size();
        for (int i = 0; i < count; i++) {
            CheckInRoot.Day day = data.getDays().get(i);
            // The first four days fill the top row, the rest the second; with seven days,
            // positions 4 to 6 are on row two and position 6 gets double weight, while with four
            // or fewer days no cell is widened.
            LinearLayout parent = i < 4 ? binding.rowOne : binding.rowTwo;
            View cell = LayoutInflater.from(activity).inflate(R.layout.item_check_in_day, parent, false);

            // The last day on the second row takes double width
            if (i == count - 1 && i >= 4) {
                ((LinearLayout.LayoutParams) cell.getLayoutParams()).weight = 2f;
            }

            // Compares the day's own number, not its list position, with getTodayIndex.
            boolean today = day.getDay() == data.getTodayIndex();
            ((TextView) cell.findViewById(R.ViewIds.tvDay)).setText(
                    activity.getString(R.string.check_in_day, String.valueOf(day.getDay())));
            ((TextView) cell.findViewById(R.ViewIds.tvReward)).setText(RewardHub.rewardLabel(activity, day));

            ImageView icon = cell.findViewById(R.ViewIds.ivReward);
            if (day.getImage() != null && !day.getImage().isEmpty()) {
                Glide.with(activity).load(day.getImage()).placeholder(RewardHub.rewardIcon(day)).into(icon);
            } else {
                icon.setImageResource(RewardHub.rewardIcon(day));
            }

            // Claimed days show the check mark and fade to 45% opacity; only today's cell, and
            // only while unclaimed, gets the highlighted background.
            cell.findViewById(R.ViewIds.ivDone).setVisibility(day.isClaimed() ? View.VISIBLE : View.GONE);
            cell.findViewById(R.ViewIds.lytContent).setAlpha(day.isClaimed() ? 0.45f : 1f);
            cell.setBackgroundResource(today && !day.isClaimed() ? R.drawable.bg_reward_day_today : R.drawable.bg_reward_day);

            parent.addView(cell);
        }

        boolean claimed = data.isClaimedToday();
        binding.btnClaim.setEnabled(!claimed);
        binding.btnClaim.setText(claimed ? R.string.check_in_come_back : R.string.reward_claim);
    }

    private void claim() {
        // Disabled before sending so repeated taps can't send a second claim; only failure
        // re-enables it, success leaves it to bind.
        binding.btnClaim.setEnabled(false);
        RewardHub.claimCheckIn(activity, data -> {
            // If the user closed the dialog before the reply, nothing is redrawn and onChanged
            // does not run.
            if (activity.isFinishing() || activity.isDestroyed() || !dialog.isShowing()) return;
            if (data == null) {
                binding.btnClaim.setEnabled(true);
                Toast.makeText(activity, RewardHub.failText(activity), Toast.LENGTH_SHORT).show();
                return;
            }
            bind(data);
            Toast.makeText(activity, R.string.reward_claimed, Toast.LENGTH_SHORT).show();
            if (onChanged != null) onChanged.run();
        });
    }
}
