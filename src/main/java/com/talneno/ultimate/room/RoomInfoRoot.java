/*
 * Gson maps a room-module JSON response onto these classes through their SerializedName keys; a
 * reply fills whichever payload fields its keys name, and the rest stay null or zero. Each getter
 * that returns a String or List swaps a missing value for an empty one, so callers need no null
 * checks except on room, user, image, ids and nested objects. The package-private setters and
 * constructors let code in the same package build these objects by hand. Room carries the caller's
 * role, and the role constants declared here drive its isOwner and canModerate checks.
 */
package com.talneno.ultimate.room;

import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.modelclass.UserRoot;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One wrapper model for the room module's responses. Missing fields simply default, so unknown
 * extra keys are harmless.
 */
public class RoomInfoRoot {

    // ─── Server-side role constants ───────────────────────────────────────────
    public static final String ROLE_OWNER = "owner";
    /**
     * Room.canModerate compares against this value as well as the owner value.
     */
    public static final String ROLE_ADMIN = "admin";
    /**
     * Member.getRole falls back to this value, unlike Room.getMyRole, which falls back to the
     * visitor role.
     */
    public static final String ROLE_MEMBER = "member";
    /** The role assumed when none is given. */
    public static final String ROLE_VISITOR = "visitor";

    /**
     * Left false when the key is absent, so a reply without it reads as a failure.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;
    @SerializedName("rooms")
    private List<RoomCard> rooms;

    @SerializedName("room")
    private Room room;

    @SerializedName("user")
    private UserRoot.User user;

    @SerializedName("members")
    private List<Member> members;

    /**
     * Stays 0 when absent; nothing here clamps or checks its sign.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("winners")
    private List<Member> winners;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        // An absent message reads as an empty string, never null.
        return message == null ? "" : message;
    }

    public Room getRoom() {
        return room;
    }

    public List<Member> getMembers() {
        // A missing list gives a new empty ArrayList on every call, so items added to it are lost;
        // a present list is returned as the stored object, so edits to it change this response.
        return members == null ? new ArrayList<>() : members;
    }

    public int getAmount() {
        return amount;
    }

    public List<Member> getWinners() {
        return winners == null ? new ArrayList<>() : winners;
    }

    public UserRoot.User getUser() {
        return user;
    }

    public List<RoomCard> getRooms() {
        return rooms == null ? new ArrayList<>() : rooms;
    }

    /**
     * Package-private, so only classes in this package can fill a response by hand.
     */
    void setRooms(List<RoomCard> rooms) {
        this.rooms = rooms;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setStatus(boolean status) {
        this.status = status;
    }

    void setRoom(Room room) {
        this.room = room;
    }

    void setMembers(List<Member> members) {
        this.members = members;
    }

    void setAmount(int amount) {
        this.amount = amount;
    }

    void setWinners(List<Member> winners) {
        this.winners = winners;
    }

    // ─── Inner models ─────────────────────────────────────────────────────────

    public static class Room {

        /**
         * Room getters hand back hostId, exp, nextExp, pk and activeBag as parsed, so these can be
         * null or 0.
         */
        @SerializedName("hostId")
        String hostId;
        @SerializedName("level")
        int level;
        @SerializedName("exp")
        long exp;
        @SerializedName("nextExp")
        long nextExp;
        @SerializedName("memberCount")
        int memberCount;
        @SerializedName("now")
        long now;
        @SerializedName("isMember")
        boolean isMember;
        @SerializedName("myRole")
        String myRole;
        @SerializedName("announcement")
        String announcement;
        @SerializedName("perks")
        List<String> perks;
        @SerializedName("adminIds")
        List<String> adminIds;
        @SerializedName("pk")
        Pk pk;
        @SerializedName("activeBag")
        Bag activeBag;

        public String getHostId() {
            return hostId;
        }

        public int getLevel() {
            // Clamped so the level is at least 1; a missing key gives 0, which reads as 1, and -3
            // also reads as 1.
            return Math.max(level, 1);
        }

        public long getExp() {
            return exp;
        }

        public long getNextExp() {
            return nextExp;
        }

        public int getMemberCount() {
            return memberCount;
        }

        /** The server's time; falls back to the device clock when the value is missing. */
        public long getNow() {
            // A missing, zero or negative value switches to the device clock, so two calls can
            // then return different times.
            return now > 0 ? now : System.currentTimeMillis();
        }

        public boolean isMember() {
            return isMember;
        }

        /**
         * One of {@link #ROLE_OWNER}, {@link #ROLE_ADMIN}, {@link #ROLE_MEMBER} or {@link #ROLE_VISITOR}.
         * Never null.
         */
        public String getMyRole() {
            // Only null maps to the visitor role; any other string, including an unknown one or
            // one in a different case, passes through unchanged and fails both isOwner and
            // canModerate.
            return myRole == null ? ROLE_VISITOR : myRole;
        }

        public String getAnnouncement() {
            // Leading and trailing whitespace is trimmed, so an announcement of only spaces reads
            // as empty.
            return announcement == null ? "" : announcement.trim();
        }

        public List<String> getPerks() {
            return perks == null ? new ArrayList<>() : perks;
        }

        public List<String> getAdminIds() {
            return adminIds == null ? new ArrayList<>() : adminIds;
        }

        public Pk getPk() {
            return pk;
        }

        public Bag getActiveBag() {
            return activeBag;
        }

        public boolean isOwner() {
            return ROLE_OWNER.equals(getMyRole());
        }

        /** Owner or admin. */
        public boolean canModerate() {
            // True for exactly two values: the owner value or the admin value, with a
            // case-sensitive match.
            return isOwner() || ROLE_ADMIN.equals(getMyRole());
        }
    }

    public static class Member {

        @SerializedName("userId")
        String userId;
        @SerializedName("name")
        String name;
        @SerializedName("image")
        String image;
        @SerializedName("role")
        String role;
        @SerializedName("amount")
        int amount;

        public Member() {
        }
        /**
         * Leaves image null; the public no-argument constructor above is the one Gson can use.
         */
        Member(String userId, String name, String role, int amount) {
            this.userId = userId;
            this.name = name;
            this.role = role;
            this.amount = amount;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getImage() {
            return image;
        }

        public String getRole() {
            // A missing role reads as the member value, so a member entry with no role is never
            // treated as a visitor.
            return role == null ? ROLE_MEMBER : role;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class RoomCard {

        @SerializedName("hostId")
        String hostId;
        @SerializedName("name")
        String name;
        @SerializedName("image")
        String image;
        @SerializedName("level")
        int level;
        @SerializedName("memberCount")
        int memberCount;
        @SerializedName("relation")
        String relation;
        @SerializedName("live")
        PkAudioLiveUserRoot.UsersItem live;

        public RoomCard() {
        }

        /**
         * Leaves image and live null, so getLive on a card built this way returns null.
         */
        RoomCard(String hostId, String name, int level, int memberCount, String relation) {
            this.hostId = hostId;
            this.name = name;
            this.level = level;
            this.memberCount = memberCount;
            this.relation = relation;
        }

        public String getHostId() {
            return hostId == null ? "" : hostId;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getImage() {
            return image;
        }

        public int getLevel() {
            // Same floor of 1 as Room.getLevel, so a card and a room with a missing level show the
            // same value.
            return Math.max(level, 1);
        }

        public int getMemberCount() {
            return memberCount;
        }

        public boolean isJoined() {
            // Only the exact string "joined" counts; null or any other relation value gives false.
            return "joined".equals(relation);
        }

        /** The host's live broadcast, or null. */
        public PkAudioLiveUserRoot.UsersItem getLive() {
            return live;
        }
    }

    /** One team in a PK. */
    public static class Side {
        @SerializedName("hostId")
        String hostId;
        @SerializedName("name")
        String name;
        @SerializedName("image")
        String image;
        @SerializedName("score")
        long score;

        public String getHostId() {
            // Side getters turn a missing hostId or name into an empty string but return image as
            // parsed, which can be null.
            return hostId == null ? "" : hostId;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getImage() {
            return image;
        }

        public long getScore() {
            return score;
        }
    }

    /**
     * getState returns an empty string when the key is missing, and that matches none of the three
     * state constants.
     */
    public static class Pk {
        public static final String INVITED = "invited";
        public static final String RUNNING = "running";
        public static final String ENDED = "ended";

        @SerializedName("_id")
        String id;
        @SerializedName("state")
        String state;
        @SerializedName("minutes")
        int minutes;
        /**
         * Stays 0 when absent; no getter here converts or checks it.
         */
        @SerializedName("endTime")
        long endTime;
        @SerializedName("mine")
        Side mine;
        @SerializedName("other")
        Side other;
        @SerializedName("fromMe")
        boolean fromMe;
        @SerializedName("winnerHostId")
        String winnerHostId;

        public String getId() {
            return id;
        }

        public String getState() {
            return state == null ? "" : state;
        }

        public int getMinutes() {
            return minutes;
        }

        public long getEndTime() {
            return endTime;
        }

        public Side getMine() {
            // A missing side yields a new placeholder with empty hostId and name, null image and
            // score 0, created again on every call and never stored.
            return mine == null ? new Side() : mine;
        }

        public Side getOther() {
            return other == null ? new Side() : other;
        }

        public boolean isFromMe() {
            return fromMe;
        }

        public String getWinnerHostId() {
            // An empty string, not null, when no winner id was sent.
            return winnerHostId == null ? "" : winnerHostId;
        }
    }

    /** The active bag in this room. */
    public static class Bag {
        @SerializedName("_id")
        String id;
        @SerializedName("senderName")
        String senderName;
        @SerializedName("coins")
        int coins;
        @SerializedName("count")
        int count;
        /**
         * Read as sent; nothing here checks it against count.
         */
        @SerializedName("left")
        int left;
        @SerializedName("opened")
        boolean opened;

        public String getId() {
            return id;
        }

        public String getSenderName() {
            return senderName == null ? "" : senderName;
        }

        public int getCoins() {
            return coins;
        }

        public int getCount() {
            return count;
        }

        public int getLeft() {
            return left;
        }

        public boolean isOpened() {
            // False when the key is absent.
            return opened;
        }
    }
}
