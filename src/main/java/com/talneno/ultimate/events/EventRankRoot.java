/*
 * Holds a leaderboard response as Gson fills it from JSON: a success flag, ranked rows and the
 * caller's own row. Getters turn a missing list into an empty one and a missing name into an empty
 * string, while getMe and getImage may return null. Package-private setters and the Row
 * constructor let same-package code build instances without JSON.
 */
package com.talneno.ultimate.events;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventRankRoot {

    @SerializedName("status")
    private boolean status;

    @SerializedName("list")
    private List<Row> list;

    @SerializedName("me")
    private Row me;

    @SerializedName("message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public List<Row> getList() {
        // When the field is absent a new empty list is made on every call, so anything added to
        // the returned list is not kept.
        return list != null ? list : new ArrayList<>();
    }

    public Row getMe() {
        return me;
    }

    void setStatus(boolean status) {
        this.status = status;
    }

    void setList(List<Row> list) {
        this.list = list;
    }

    void setMe(Row me) {
        this.me = me;
    }

    public static class Row {
        @SerializedName("rank")
        private int rank;
        @SerializedName("id")
        private String id;
        @SerializedName("image")
        private String image;
        @SerializedName("name")
        private String name;
        @SerializedName("score")
        private long score;

        public Row() { /* gson */ }

        /**
         * Leaves id and image null, so getImage and getId return null for rows built this way.
         */
        Row(int rank, String name, long score) {
            this.rank = rank;
            this.name = name;
            this.score = score;
        }

        public int getRank() {
            return rank;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name != null ? name : "";
        }

        public String getImage() {
            return image;
        }

        public long getScore() {
            return score;
        }
    }
}
