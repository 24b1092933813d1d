/*
 * Maps the events API response with Gson: a status flag, an optional message, the server time, a
 * list of events and an optional single event. Each Event carries its text, state, start and end
 * times and lists of rules, prizes, board names, period names and gifts with score multipliers.
 * Getters replace missing text with empty strings and missing lists with empty lists, and they
 * give defaults for state, time, multiplier and the end of a prize's rank range. Package-private
 * setters let same-package code fill instances without JSON.
 */
package com.talneno.ultimate.events;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventRoot {

    /**
     * Event.isRunning and isUpcoming compare getState against these strings, and a missing state
     * reads as STATE_RUNNING.
     */
    public static final String STATE_ENDED = "ended";
    public static final String STATE_RUNNING = "running";
    public static final String STATE_UPCOMING = "upcoming";

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * Gson leaves this at 0 when the key is absent, which getNow treats as no server time.
     */
    @SerializedName("now")
    private long now;

    @SerializedName("events")
    private List<Event> events;

    @SerializedName("event")
    private Event event;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** Server time in ms, or the device clock when the server sent none. */
    public long getNow() {
        // Any value of zero or less counts as absent, so now = 0 gives the device clock, while now
        // = 1700 is returned unchanged.
        return now > 0 ? now : System.currentTimeMillis();
    }

    public List<Event> getEvents() {
        // The empty list is new on each call and is not stored, so changes to it are lost.
        return events != null ? events : new ArrayList<>();
    }

    public Event getEvent() {
        return event;
    }

    void setStatus(boolean status) {
        this.status = status;
    }

    void setNow(long now) {
        this.now = now;
    }

    void setEvents(List<Event> events) {
        this.events = events;
    }

    void setEvent(Event event) {
        this.event = event;
    }

    public static class Event {
        @SerializedName("_id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("banner")
        private String banner;
        @SerializedName("state")
        private String state;

        @SerializedName("startTime")
        private long startTime;
        @SerializedName("endTime")
        private long endTime;

        @SerializedName("rules")
        private List<String> rules;
        @SerializedName("prizes")
        private List<Prize> prizes;
        @SerializedName("boards")
        private List<String> boards;
        @SerializedName("periods")
        private List<String> periods;
        @SerializedName("gifts")
        private List<EventGift> gifts;

        /**
         * Transient, so Gson neither reads nor writes it; it stays 0 unless same-package code sets
         * it.
         */
        transient int localBanner;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title != null ? title : "";
        }

        public String getSubtitle() {
            return subtitle != null ? subtitle : "";
        }

        public String getBanner() {
            return banner;
        }

        public String getState() {
            // With no state in the JSON the event counts as running, so isRunning returns true and
            // isUpcoming returns false.
            return state != null ? state : STATE_RUNNING;
        }

        public boolean isRunning() {
            return STATE_RUNNING.equals(getState());
        }

        public boolean isUpcoming() {
            return STATE_UPCOMING.equals(getState());
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<String> getRules() {
            return rules != null ? rules : new ArrayList<>();
        }

        public List<Prize> getPrizes() {
            return prizes != null ? prizes : new ArrayList<>();
        }

        public List<String> getBoards() {
            return boards != null ? boards : new ArrayList<>();
        }

        public List<String> getPeriods() {
            return periods != null ? periods : new ArrayList<>();
        }

        public List<EventGift> getGifts() {
            return gifts != null ? gifts : new ArrayList<>();
        }

        /**
         * Stores the values as given, so a null title or subtitle still reads as an empty string
         * through the getters.
         */
        void set(String id, String title, String subtitle, String state, long startTime, long endTime) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.state = state;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Keeps the passed lists by reference, and a null list reads as empty through its getter.
         */
        void setLists(List<String> rules, List<Prize> prizes, List<String> boards, List<String> periods,
                List<EventGift> gifts) {
            this.rules = rules;
            this.prizes = prizes;
            this.boards = boards;
            this.periods = periods;
            this.gifts = gifts;
        }
    }

    public static class EventGift {
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;
        /**
         * Gson leaves 0.0 when the key is missing, which getMultiplier turns into 1.0.
         */
        @SerializedName("multiplier")
        private double multiplier;

        public EventGift() { }

        EventGift(String name, double multiplier) {
            this.name = name;
            this.multiplier = multiplier;
        }

        public String getName() {
            return name != null ? name : "";
        }

        public String getImage() {
            return image;
        }

        /** Score multiplier for this gift; defaults to 1 when unset. */
        public double getMultiplier() {
            // A value of 0 or -2 gives 1.0, and 1.5 is returned as is.
            return multiplier > 0 ? multiplier : 1.0;
        }
    }

    public static class Prize {
        @SerializedName("rankFrom")
        private int rankFrom;
        @SerializedName("rankTo")
        private int rankTo;
        @SerializedName("title")
        private String title;
        @SerializedName("image")
        private String image;

        public Prize() { }

        /**
         * Leaves image null.
         */
        Prize(int rankFrom, int rankTo, String title) {
            this.rankFrom = rankFrom;
            this.rankTo = rankTo;
            this.title = title;
        }

        public int getRankFrom() {
            return rankFrom;
        }

        /** Never below {@link #getRankFrom()}, so a single-rank prize reads as one rank. */
        public int getRankTo() {
            // With rankFrom 3 and rankTo 0 (the key missing) this gives 3, and with rankFrom 4 and
            // rankTo 10 it gives 10.
            return Math.max(rankTo, rankFrom);
        }

        public String getTitle() {
            return title != null ? title : "";
        }

        public String getImage() {
            return image;
        }
    }
}
