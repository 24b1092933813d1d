/*
 * Holds a daily check-in reply as Gson reads it: a status flag, a server message, the user record,
 * today's day number, whether today is claimed, and the reward days, each with a number, type,
 * amount, optional image and claimed flag. Package-private setters let RewardHub build such an
 * object in code.
 */
package com.talneno.ultimate.tasks;

import com.talneno.ultimate.modelclass.UserRoot;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Daily check-in state: reward days, today's index and whether today is claimed. */
public class CheckInRoot {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * Matches a Day's day number, not an index into the days list.
     */
    @SerializedName("todayIndex")
    private int todayIndex;

    @SerializedName("claimedToday")
    private boolean claimedToday;

    @SerializedName("days")
    private List<Day> days;

    @SerializedName("user")
    private UserRoot.User user;

    /**
     * RewardHub passes a reply on only when this is true.
     */
    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public boolean isClaimedToday() {
        return claimedToday;
    }

    public List<Day> getDays() {
        // Never returns null: a missing list becomes a fresh empty list each call, so changes made
        // to it are not kept.
        return days == null ? new ArrayList<>() : days;
    }

    public UserRoot.User getUser() {
        return user;
    }

    /** Setters used to build local preview data. */
    void setTodayIndex(int todayIndex) {
        this.todayIndex = todayIndex;
    }

    void setClaimedToday(boolean claimedToday) {
        this.claimedToday = claimedToday;
    }

    void setDays(List<Day> days) {
        this.days = days;
    }

    void setStatus(boolean status) {
        this.status = status;
    }

    public static class Day {

        @SerializedName("day")
        private int day;

        @SerializedName("rewardType")
        private String rewardType;

        @SerializedName("amount")
        private int amount;

        @SerializedName("image")
        private String image;

        @SerializedName("claimed")
        private boolean claimed;

        /**
         * No-argument constructor that Gson can use when reading JSON.
         */
        public Day() {
        }

        Day(int day, String rewardType, int amount, boolean claimed) {
            this.day = day;
            this.rewardType = rewardType;
            this.amount = amount;
            this.claimed = claimed;
        }

        public int getDay() {
            return day;
        }

        public String getRewardType() {
            // A missing type counts as coin, so rewardLabel and rewardIcon take their coin branch.
            return rewardType == null ? "coin" : rewardType; // coin | exp | frame | entry
        }

        public int getAmount() {
            return amount;
        }

        public String getImage() {
            return image;
        }

        public boolean isClaimed() {
            return claimed;
        }

        void setClaimed(boolean claimed) {
            this.claimed = claimed;
        }
    }
}
