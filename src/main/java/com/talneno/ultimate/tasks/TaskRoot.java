/*
 * Holds the task-center reply read by Gson: a status flag, a message, daily and newbie task lists,
 * and a user object. The getters turn missing lists, titles and actions into empty values, so
 * callers skip null checks. Each Task clamps its target and progress and maps its state string to
 * claimable or claimed. Package-private setters and a constructor let code in this package build
 * or change instances directly.
 */
package com.talneno.ultimate.tasks;

import com.talneno.ultimate.modelclass.UserRoot;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TaskRoot {
    public static final String STATE_PROGRESS = "progress";
    public static final String STATE_CLAIMABLE = "claimable";
    public static final String STATE_CLAIMED = "claimed";
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("daily")
    private List<Task> daily;
    @SerializedName("newbie")
    private List<Task> newbie;
    @SerializedName("user")
    private UserRoot.User user;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A missing list gives a new empty list on each call, so items added to it are not kept in
     * this object.
     */
    public List<Task> getDaily() {
        return daily == null ? new ArrayList<>() : daily;
    }

    public List<Task> getNewbie() {
        return newbie == null ? new ArrayList<>() : newbie;
    }

    public UserRoot.User getUser() {
        return user;
    }

    void setStatus(boolean status) {
        this.status = status;
    }

    void setDaily(List<Task> daily) {
        this.daily = daily;
    }

    void setNewbie(List<Task> newbie) {
        this.newbie = newbie;
    }

    /** How many tasks are currently claimable. */
    public int claimableCount() {
        int count = 0;
        for (Task task : getDaily()) {
            if (task.isClaimable()) count++;
        }
        for (Task task : getNewbie()) {
            if (task.isClaimable()) count++;
        }
        return count;
    }

    /**
     * One task. {@code action} routes the "Go" button; {@code state} is one of
     * claimable/progress/claimed.
     */
    public static class Task {
        @SerializedName("_id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("icon")
        private String icon;
        @SerializedName("action")
        private String action;
        @SerializedName("target")
        private int target;
        @SerializedName("progress")
        private int progress;
        @SerializedName("rewardCoin")
        private int rewardCoin;
        @SerializedName("rewardExp")
        private int rewardExp;
        @SerializedName("state")
        private String state;

        public Task() {
        }

        /**
         * Takes every field except icon, so an instance built this way has a null icon and gets
         * the action's default drawable.
         */
        Task(String id, String title, String action, int target, int progress, int rewardCoin, int rewardExp,
                String state) {
            this.id = id;
            this.title = title;
            this.action = action;
            this.target = target;
            this.progress = progress;
            this.rewardCoin = rewardCoin;
            this.rewardExp = rewardExp;
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getIcon() {
            return icon;
        }

        public String getAction() {
            return action == null ? "" : action;
        }

        /**
         * A target of 0 or below reads as 1, so a progress bar never gets a zero maximum.
         */
        public int getTarget() {
            return Math.max(target, 1);
        }

        /**
         * Clamped into 0..target: progress 5 with target 3 gives 3, and -2 gives 0.
         */
        public int getProgress() {
            return Math.max(0, Math.min(progress, getTarget()));
        }

        public int getRewardCoin() {
            return rewardCoin;
        }

        public int getRewardExp() {
            return rewardExp;
        }

        /**
         * Only the exact strings "claimable" and "claimed" match. A null state, or "progress" or
         * any other value, is neither claimable nor claimed.
         */
        public boolean isClaimable() {
            return STATE_CLAIMABLE.equals(state);
        }

        public boolean isClaimed() {
            return STATE_CLAIMED.equals(state);
        }

        void setState(String state) {
            this.state = state;
        }
    }
}
