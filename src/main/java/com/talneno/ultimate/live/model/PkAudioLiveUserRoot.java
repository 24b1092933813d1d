package com.talneno.ultimate.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Live rooms as the server lists them. */
public class PkAudioLiveUserRoot {
    @SerializedName("status")
    private boolean status;
    @SerializedName("users")
    private List<UsersItem> users;
    public boolean isStatus() {
        return status;
    }
    /** The live rooms; never null. */
    public List<UsersItem> getUsers() {
        return users == null ? new ArrayList<>() : users;
    }

    /** One live room: what RoomEntry needs to decide whether and where to open it, and what the room shows. */
    public static class UsersItem {
        @SerializedName("_id")
        private String id;
        @SerializedName("liveUserId")
        private String liveUserId;
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;
        @SerializedName("roomName")
        private String roomName;
        @SerializedName("country")
        private String country;
        @SerializedName("view")
        private int view;
        @SerializedName("rCoin")
        private long rCoin;
        @SerializedName("seat")
        private List<SeatItem> seat;

        @SerializedName("blockedUsers")
        private List<BlockedUsersItem> blockedUsers;

        @SerializedName("audio")
        private boolean audio;

        @SerializedName("isPkMode")
        private boolean isPkMode;

        @SerializedName("isFake")
        private boolean isFake;

        /** The live session's id. */
        public String getId() {
            return id;
        }
        /** The host's user id, which also names the room. */
        public String getLiveUserId() {
            return liveUserId;
        }
        /** The host's name. */
        public String getName() {
            return name;
        }
        /** The host's picture. */
        public String getImage() {
            return image;
        }
        public String getRoomName() {
            return roomName;
        }
        public String getCountry() {
            return country;
        }
        /** How many are in the room. */
        public int getView() {
            return view;
        }
        /** The coins the host has received in the room. */
        public long getRCoin() {
            return rCoin;
        }
        /** The seats on the mic, in order; null when the server sends none. */
        public List<SeatItem> getSeat() {
            return seat;
        }
        /** Users the host blocked from the room; null when the server sends none. */
        public List<BlockedUsersItem> getBlockedUsers() {
            return blockedUsers;
        }

        /** Whether this is an audio room. */
        public boolean isAudio() {
            return audio;
        }

        /** Whether the room is in a PK. */
        public boolean isIsPkMode() {
            return isPkMode;
        }

        /** Whether the room is a fake (demo) room. */
        public boolean isIsFake() {
            return isFake;
        }
    }

    /** One seat on the mic: empty while userId is null. */
    public static class SeatItem {
        @SerializedName("position")
        private int position;
        @SerializedName("userId")
        private String userId;
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;
        @SerializedName("mute")
        private boolean mute;
        public int getPosition() {
            return position;
        }
        public String getUserId() {
            return userId;
        }
        public String getName() {
            return name;
        }
        public String getImage() {
            return image;
        }
        public boolean isMute() {
            return mute;
        }
    }
    /** One user blocked by the host. */
    public static class BlockedUsersItem {

        @SerializedName("blockedUserId")
        private String blockedUserId;

        /** The blocked user's id. */
        public String getBlockedUserId() {
            return blockedUserId;
        }
    }
}
