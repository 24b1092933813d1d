/*
 * Loads and claims the daily check-in and task rewards over Retrofit and reports task events, all
 * through static methods. Each network method reads the user id from SessionManager and, with no
 * logged-in user, calls back with null at once without a request. A reply is passed on only when
 * the HTTP call succeeded, the body is present and its status flag is true; otherwise the Result
 * gets null. Successful claims store the returned user in the session, and rejected claims leave
 * the server message in lastError for failText to consume. Shared preferences record, per user,
 * the day the automatic check-in prompt was last shown.
 */
package com.talneno.ultimate.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.talneno.ultimate.R;
import com.talneno.ultimate.SessionManager;
import com.talneno.ultimate.modelclass.UserRoot;
import com.talneno.ultimate.retrofit.RetrofitBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Single entry point for loading and claiming the daily check-in and task rewards. */
public final class RewardHub {

    /** Reports a task event to the server; the response is ignored. */
    public static void taskEvent(Context context, String key) {
        // Without a logged-in user no event is sent.
        String userId = userId(context);
        if (userId == null) return;
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("key", key);
        // Both callbacks are empty, so a failed report is silent and the caller learns nothing.
        RetrofitBuilder.create().taskEvent(body).enqueue(new Callback<TaskRoot>() {
            @Override public void onResponse(Call<TaskRoot> c, Response<TaskRoot> r) {}
            @Override public void onFailure(Call<TaskRoot> c, Throwable t) {}
        });
    }

    private RewardHub() {
    }

    // ── Check-in ────────────────────────────────────────────────────────────
    public static void loadCheckIn(Context context, Result<CheckInRoot> result) {
        String userId = userId(context);
        if (userId == null) {
            result.on(null);
            return;
        }
        RetrofitBuilder.create().getCheckInStatus(userId).enqueue(new Callback<CheckInRoot>() {
            @Override
            public void onResponse(Call<CheckInRoot> call, Response<CheckInRoot> r) {
                // All three checks must pass; an HTTP 200 reply whose status is false is handled
                // like an error.
                if (r.isSuccessful() && r.body() != null && r.body().isStatus()) {
                    result.on(r.body());
                } else {
                    // usePreview returns false for every code and throwable, so this branch and
                    // onFailure both deliver null.
                    result.on(usePreview(r.code()) ? previewCheckIn() : null);
                }
            }

            @Override
            public void onFailure(Call<CheckInRoot> call, Throwable t) {
                result.on(usePreview(t) ? previewCheckIn() : null);
            }
        });
    }

    public static void claimCheckIn(Context context, Result<CheckInRoot> result) {
        String userId = userId(context);
        if (userId == null) {
            result.on(null);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        RetrofitBuilder.create().claimCheckIn(body).enqueue(new Callback<CheckInRoot>() {
            @Override
            public void onResponse(Call<CheckInRoot> call, Response<CheckInRoot> r) {
                if (r.isSuccessful() && r.body() != null && r.body().isStatus()) {
                    // Later reads of SessionManager see the user from this reply; saveUser skips a
                    // null user or one without an id.
                    saveUser(context, r.body().getUser());
                    result.on(r.body());
                } else {
                    // Kept for failText; a rejection without a body clears any earlier message.
                    lastError = r.body() != null ? r.body().getMessage() : null;
                    result.on(usePreview(r.code()) ? previewClaimCheckIn() : null);
                }
            }

            @Override
            public void onFailure(Call<CheckInRoot> call, Throwable t) {
                result.on(usePreview(t) ? previewClaimCheckIn() : null);
            }
        });
    }

    /** Auto-show prompt shown at most once a day per user. */
    public static boolean autoShownToday(Context context) {
        // Compares the date stored under this user's key with today's yyyy-MM-dd string; a missing
        // entry falls back to the default, which matches no date, so a new user or a new day
        // returns false.
        return today().equals(prefs(context).getString(KEY_AUTO_SHOWN + userId(context), ""));
    }

    public static void markAutoShown(Context context) {
        // apply writes to disk later, but the in-memory preferences change at once, so an
        // autoShownToday call right after sees today.
        prefs(context).edit().putString(KEY_AUTO_SHOWN + userId(context), today()).apply();
    }

    // ── Tasks ───────────────────────────────────────────────────────────────
    public static void loadTasks(Context context, Result<TaskRoot> result) {
        String userId = userId(context);
        if (userId == null) {
            result.on(null);
            return;
        }
        RetrofitBuilder.create().getTasks(userId).enqueue(new Callback<TaskRoot>() {
            @Override
            public void onResponse(Call<TaskRoot> call, Response<TaskRoot> r) {
                if (r.isSuccessful() && r.body() != null && r.body().isStatus()) {
                    result.on(r.body());
                } else {
                    result.on(usePreview(r.code()) ? previewTasks(context) : null);
                }
            }

            @Override
            public void onFailure(Call<TaskRoot> call, Throwable t) {
                result.on(usePreview(t) ? previewTasks(context) : null);
            }
        });
    }

    public static void claimTask(Context context, String taskId, Result<TaskRoot> result) {
        String userId = userId(context);
        if (userId == null) {
            result.on(null);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("taskId", taskId);
        RetrofitBuilder.create().claimTask(body).enqueue(new Callback<TaskRoot>() {
            @Override
            public void onResponse(Call<TaskRoot> call, Response<TaskRoot> r) {
                if (r.isSuccessful() && r.body() != null && r.body().isStatus()) {
                    saveUser(context, r.body().getUser());
                    result.on(r.body());
                } else {
                    // As for check-in, the rejection message waits for failText.
                    lastError = r.body() != null ? r.body().getMessage() : null;
                    result.on(usePreview(r.code()) ? previewClaimTask(context, taskId) : null);
                }
            }

            @Override
            public void onFailure(Call<TaskRoot> call, Throwable t) {
                result.on(usePreview(t) ? previewClaimTask(context, taskId) : null);
            }
        });
    }

    /** Server message of the last failed claim, shown to the user instead of "reward failed". */
    private static String lastError;

    /**
     * Reads and clears lastError, so each message is shown once. A null, blank or "ok" message, in
     * any case and ignoring surrounding spaces, gives the generic reward_failed string: " OK "
     * yields the generic text, while "Not eligible" is returned as is and the next call falls back
     * to the generic text.
     */
    public static String failText(Context context) {
        String message = lastError;
        lastError = null;
        return (message == null || message.trim().isEmpty() || "ok".equalsIgnoreCase(message.trim()))
                ? context.getString(R.string.reward_failed) : message;
    }

    // ── Pending rewards ─────────────────────────────────────────────────────
    public static void hasPendingReward(Context context, Result<Boolean> result) {
        // Answers true at once when today's check-in is unclaimed; only otherwise, including when
        // the check-in load failed, does it load tasks and answer whether any is claimable, so at
        // most two requests run, one after the other.
        loadCheckIn(context, checkIn -> {
            if (checkIn != null && !checkIn.isClaimedToday()) {
                result.on(true);
            } else {
                loadTasks(context, tasks -> result.on(tasks != null && tasks.claimableCount() > 0));
            }
        });
    }

    // ── Helpers ─────────────────────────────────────────────────────────────
    /** Label shown under each day cell. */
    public static String rewardLabel(Context context, CheckInRoot.Day day) {
        // Exp shows its amount through reward_exp; frame and entry use the reward_days plural, so
        // the amount chooses the wording, and an amount of 1 and of 3 can read differently; coin
        // and any unknown type show the bare number.
        switch (day.getRewardType()) {
            case "exp":
                return context.getString(R.string.reward_exp, String.valueOf(day.getAmount()));
            case "frame":
            case "entry":
                return context.getResources().getQuantityString(R.plurals.reward_days,
                        day.getAmount(), String.valueOf(day.getAmount()));
            default: // coin
                return String.valueOf(day.getAmount());
        }
    }

    /**
     * Same type split as rewardLabel; anything other than exp, frame or entry, including the coin
     * default, gets ll_cur_diamond.
     */
    public static int rewardIcon(CheckInRoot.Day day) {
        switch (day.getRewardType()) {
            case "exp":
                return R.drawable.ll_menu_user_level;
            case "frame":
                return R.drawable.ll_seat_frame_vip;
            case "entry":
                return R.drawable.ll_act_vip;
            default:
                return R.drawable.ll_cur_diamond;
        }
    }

    private static void saveUser(Context context, UserRoot.User user) {
        if (user != null && user.getId() != null) {
            new SessionManager(context).saveUser(user);
        }
    }

    private static String userId(Context context) {
        // Read from SessionManager on every call, so a change of stored user takes effect on the
        // next request.
        UserRoot.User user = new SessionManager(context).getUser();
        return user == null ? null : user.getId();
    }

    /**
     * One private preference file, named by PREFS, holding the per-user auto-show dates.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Locale.US keeps ASCII digits and the default time zone makes the day change at local
        // midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ── Local preview fallbacks ─────────────────────────────────────────────
    private static CheckInRoot previewClaimCheckIn() {
        // Starts from the cached preview and marks the day whose number equals todayIndex as
        // claimed, plus the day-level flag.
        CheckInRoot root = previewCheckIn();
        for (CheckInRoot.Day day : root.getDays()) {
            if (day.getDay() == root.getTodayIndex()) day.setClaimed(true);
        }
        root.setClaimedToday(true);
        return root;
    }

    private static TaskRoot previewClaimTask(Context context, String taskId) {
        TaskRoot root = previewTasks(context);
        for (TaskRoot.Task task : root.getDaily()) {
            if (taskId.equals(task.getId())) task.setState(TaskRoot.STATE_CLAIMED);
        }
        for (TaskRoot.Task task : root.getNewbie()) {
            if (taskId.equals(task.getId())) task.setState(TaskRoot.STATE_CLAIMED);
        }
        return root;
    }

    private static CheckInRoot previewCheckIn;
    private static TaskRoot previewTasks;

    /** Data fetched from the preview fallback — nothing real to claim against. */
    public static boolean isPreview(Object data) {
        // Identity comparison with the cached preview objects, so only those exact instances
        // count, never a server reply with the same content.
        return data != null && (data == previewCheckIn || data == previewTasks);
    }

    /**
     * Built once and cached: seven days with todayIndex 3, so day 3 is today and days 1 and 2 are
     * already claimed.
     */
    private static CheckInRoot previewCheckIn() {
        if (previewCheckIn == null) {
            List<CheckInRoot.Day> days = new ArrayList<>();
            days.add(new CheckInRoot.Day(1, "coin", 20, true));
            days.add(new CheckInRoot.Day(2, "coin", 30, true));
            days.add(new CheckInRoot.Day(3, "exp", 50, false));
            days.add(new CheckInRoot.Day(4, "coin", 60, false));
            days.add(new CheckInRoot.Day(5, "frame", 3, false));
            days.add(new CheckInRoot.Day(6, "coin", 100, false));
            days.add(new CheckInRoot.Day(7, "entry", 3, false));
            previewCheckIn = new CheckInRoot();
            previewCheckIn.setStatus(true);
            previewCheckIn.setTodayIndex(3);
            previewCheckIn.setDays(days);
        }
        return previewCheckIn;
    }

    /**
     * Also built once, from the first context passed in, with five daily and two newbie tasks.
     */
    private static TaskRoot previewTasks(Context context) {
        if (previewTasks == null) {
            List<TaskRoot.Task> daily = new ArrayList<>();
            daily.add(new TaskRoot.Task("d1", context.getString(R.string.task_preview_room),
                    "room", 10, 10, 20, 10, "claimable"));
            daily.add(new TaskRoot.Task("d2", context.getString(R.string.task_preview_gift),
                    "gift", 1, 0, 30, 15, "progress"));
            daily.add(new TaskRoot.Task("d3", context.getString(R.string.task_preview_mic),
                    "mic", 5, 2, 30, 15, "progress"));
            daily.add(new TaskRoot.Task("d4", context.getString(R.string.task_preview_follow),
                    "follow", 3, 3, 15, 5, "claimed"));
            daily.add(new TaskRoot.Task("d5", context.getString(R.string.task_preview_share),
                    "share", 1, 0, 15, 5, "progress"));

            List<TaskRoot.Task> newbie = new ArrayList<>();
            newbie.add(new TaskRoot.Task("n1", context.getString(R.string.task_preview_profile),
                    "profile", 1, 1, 50, 20, "claimable"));
            newbie.add(new TaskRoot.Task("n2", context.getString(R.string.task_preview_first_gift),
                    "gift", 1, 0, 100, 30, "progress"));

            previewTasks = new TaskRoot();
            previewTasks.setStatus(true);
            previewTasks.setDaily(daily);
            previewTasks.setNewbie(newbie);
        }
        return previewTasks;
    }

    // The preview fallback is switched off
    private static boolean usePreview(int httpCode) {
        return false;
    }

    private static boolean usePreview(Throwable throwable) {
        return false;
    }

    /**
     * The auto-show key is KEY_AUTO_SHOWN with the user id appended, one entry per user in this
     * file.
     */
    private static final String PREFS = "reward_hub";
    private static final String KEY_AUTO_SHOWN = "check_in_auto_shown";

    /**
     * Every loader and claimer calls on exactly once per request, with null when there is no user
     * or the request fails.
     */
    public interface Result<T> {
        void on(T data);
    }
}
