package com.talneno.ultimate.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Live rooms as the server lists them; so far only the room entry that others embed. */
public class PkAudioLiveUserRoot {

    /** One live room: what RoomEntry needs to decide whether and where to open it. */
    public static class UsersItem {

        @SerializedName("blockedUsers")
        private List<BlockedUsersItem> blockedUsers;

        @SerializedName("audio")
        private boolean audio;

        @SerializedName("isPkMode")
        private boolean isPkMode;

        @SerializedName("isFake")
        private boolean isFake;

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
