/*
 * Holds the JSON shape that several social endpoints share: one class carries the fields of every
 * response, and each response fills only the keys it sends while the rest stay null, 0 or false.
 * Nested types describe families, bag items, greeting tasks, people, relations, medals, wall gifts
 * and relation types. Most text getters turn null into "" and list getters turn null into a new
 * empty list, while single objects such as user, family, myFamily and greetTask, and image
 * strings, are returned as sent and may be null. Level getters floor at 1 and role strings get
 * defaults, so readers see usable values for missing keys.
 */
package com.talneno.ultimate.social;

import com.talneno.ultimate.live.model.PkAudioLiveUserRoot;
import com.talneno.ultimate.modelclass.UserRoot;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson response model shared by the social endpoints.
 */
public class SocialRoot {
    @SerializedName("status") boolean status;
    @SerializedName("message") String message;

    public boolean isStatus() { return status; }
    /**
     * A missing message reads as an empty string.
     */
    public String getMessage() { return message == null ? "" : message; }

    // ---------- family ----------
    @SerializedName("user") UserRoot.User user;
    public UserRoot.User getUser() { return user; }
    /** Users found by a search. */
    @SerializedName("users") List<UserRoot.User> users;
    /**
     * Each list getter returns a fresh empty list when the key is absent, so callers can iterate
     * or test isEmpty without null checks; adding to that returned list does not change the model.
     */
    public List<UserRoot.User> getUsers() { return users == null ? new ArrayList<>() : users; }

    @SerializedName("families") List<Family> families;
    /**
     * myFamily and family are separate keys, and their getters return null when absent, so callers
     * must check them.
     */
    @SerializedName("myFamily") Family myFamily;
    @SerializedName("family") Family family;
    @SerializedName("createCost") int createCost;
    @SerializedName("items") List<BagItem> items;

    public List<Family> getFamilies() { return families == null ? new ArrayList<>() : families; }
    public Family getFamily() { return family; }
    public Family getMyFamily() { return myFamily; }
    public int getCreateCost() { return createCost; }
    public List<BagItem> getItems() { return items == null ? new ArrayList<>() : items; }

    /**
     * An owned item; id, type and name read as "" when absent, while image stays as sent and may
     * be null.
     */
    public static class BagItem {
        @SerializedName("_id") String id;
        @SerializedName("type") String type;
        @SerializedName("name") String name;
        @SerializedName("image") String image;
        @SerializedName("expiresAt") long expiresAt;
        @SerializedName("inUse") boolean inUse;
        public String getId() { return id == null ? "" : id; }
        public String getType() { return type == null ? "" : type; }
        public String getName() { return name == null ? "" : name; }
        public String getImage() { return image; }
        public long getExpiresAt() { return expiresAt; }
        public boolean isInUse() { return inUse; }
    }

    public static class Family {
        @SerializedName("_id") String id;
        @SerializedName("name") String name;
        @SerializedName("image") String image;
        @SerializedName("notice") String notice;
        @SerializedName("level") int level;
        @SerializedName("exp") long exp;
        @SerializedName("nextExp") long nextExp;
        @SerializedName("memberCount") int memberCount;
        @SerializedName("maxMembers") int maxMembers;
        @SerializedName("rank") int rank;
        @SerializedName("myRole") String myRole;
        @SerializedName("members") List<Person> members;
        @SerializedName("joinRequests") List<Person> joinRequests;

        public String getId() { return id == null ? "" : id; }
        public String getName() { return name == null ? "" : name; }
        public String getImage() { return image; }
        /**
         * The notice is trimmed, so a notice of only spaces reads as empty.
         */
        public String getNotice() { return notice == null ? "" : notice.trim(); }
        /**
         * Level is floored at 1: a missing or 0 level reads as 1, as does any negative value.
         */
        public int getLevel() { return Math.max(level, 1); }
        public long getExp() { return exp; }
        public long getNextExp() { return nextExp; }
        public int getMemberCount() { return memberCount; }
        public int getMaxMembers() { return maxMembers; }
        public int getRank() { return rank; }
        /**
         * An absent role reads as "none", which makes all three role checks below false.
         */
        public String getMyRole() { return myRole == null ? "none" : myRole; }
        public List<Person> getMembers() { return members == null ? new ArrayList<>() : members; }
        public List<Person> getJoinRequests() { return joinRequests == null ? new ArrayList<>() : joinRequests; }

        /**
         * Roles nest: "leader" passes all three checks, "deputy" passes canManage and isMember,
         * "member" passes only isMember, and any other string passes none.
         */
        public boolean isLeader() { return "leader".equals(getMyRole()); }
        public boolean canManage() { return isLeader() || "deputy".equals(getMyRole()); }
        public boolean isMember() { return canManage() || "member".equals(getMyRole()); }
    }

    // ---------- greeting ----------

    @SerializedName("greetTask") GreetTask greetTask;
    /**
     * Starts at -1 so that a response without greetsLeft keeps -1, as Gson builds this class
     * through its implicit no-arg constructor; this separates an absent count from 0.
     */
    @SerializedName("greetsLeft") int greetsLeft = -1;

    /**
     * All fields are read as sent, with only title given a "" default.
     */
    public static class GreetTask {
        @SerializedName("title") String title;
        @SerializedName("target") int target;
        @SerializedName("done") int done;
        @SerializedName("completed") boolean completed;
        @SerializedName("reward") int reward;
        @SerializedName("rewarded") boolean rewarded;
        public String getTitle() { return title == null ? "" : title; }
        public int getTarget() { return target; }
        public int getDone() { return done; }
        public boolean isCompleted() { return completed; }
        public int getReward() { return reward; }
        public boolean isRewarded() { return rewarded; }
    }

    public GreetTask getGreetTask() { return greetTask; }
    public int getGreetsLeft() { return greetsLeft; }

    @SerializedName("requests") List<Relation> requests;
    public List<Relation> getRequests() { return requests == null ? new ArrayList<>() : requests; }

    // ---------- people, relations, medals, gifts ----------

    public static class Person {
        @SerializedName("userId") String userId;
        @SerializedName("name") String name;
        @SerializedName("image") String image;
        @SerializedName("role") String role;
        @SerializedName("online") boolean online;
        /**
         * live is read straight into the PkAudioLiveUserRoot.UsersItem shape and is null when the
         * key is absent.
         */
        @SerializedName("live") PkAudioLiveUserRoot.UsersItem live;
        @SerializedName("roomName") String roomName;
        @SerializedName("joinedAgo") String joinedAgo;
        @SerializedName("country") String country;
        @SerializedName("greetedByMe") boolean greetedByMe;
        public boolean isOnline() { return online; }
        public PkAudioLiveUserRoot.UsersItem getLive() { return live; }
        public String getRoomName() { return roomName == null ? "" : roomName; }
        public String getJoinedAgo() { return joinedAgo == null ? "" : joinedAgo; }
        public String getCountry() { return country == null ? "" : country; }
        public boolean isGreetedByMe() { return greetedByMe; }
        /**
         * Package-private constructor for building a Person in code from id, name and role; the
         * no-arg one below is what getPartner uses for a placeholder.
         */
        Person(String id, String name, String role) { userId = id; this.name = name; this.role = role; }

        public Person() {}
        public String getUserId() { return userId == null ? "" : userId; }
        public String getName() { return name == null ? "" : name; }
        public String getImage() { return image; }
        /**
         * A missing role reads as "member", unlike Family.getMyRole which defaults to "none".
         */
        public String getRole() { return role == null ? "member" : role; }
    }

    public static class Relation {
        @SerializedName("_id") String id;
        @SerializedName("type") String type;
        @SerializedName("typeName") String typeName;
        @SerializedName("days") int days;
        @SerializedName("level") int level;
        @SerializedName("partner") Person partner;
        public String getId() { return id == null ? "" : id; }
        public String getType() { return type == null ? "" : type; }
        public String getTypeName() { return typeName == null ? "" : typeName; }
        public int getDays() { return days; }
        /**
         * Floored at 1 like Family.getLevel.
         */
        public int getLevel() { return Math.max(level, 1); }
        /**
         * An absent partner yields an empty Person, so callers get "" for id and name, "member"
         * for role and a null image instead of a null Person.
         */
        public Person getPartner() { return partner == null ? new Person() : partner; }
    }

    public static class Medal {
        @SerializedName("_id") String id;
        @SerializedName("name") String name;
        @SerializedName("image") String image;
        @SerializedName("description") String description;
        @SerializedName("earned") boolean earned;
        @SerializedName("shown") boolean shown;
        @SerializedName("progress") long progress;
        /**
         * progress and target are longs returned without clamping; nothing here relates one to the
         * other.
         */
        @SerializedName("target") long target;
        public String getId() { return id == null ? "" : id; }
        public String getName() { return name == null ? "" : name; }
        public String getImage() { return image; }
        public String getDescription() { return description == null ? "" : description; }
        public boolean isEarned() { return earned; }
        public boolean isShown() { return shown; }
        public long getProgress() { return progress; }
        public long getTarget() { return target; }
    }

    public static class WallGift {
        @SerializedName("name") String name;
        @SerializedName("image") String image;
        /**
         * count is a long; the profile page shows it as "×" followed by the number.
         */
        @SerializedName("count") long count;
        public WallGift() {}
        WallGift(String name, long count) { this.name = name; this.count = count; }

        public String getName() { return name == null ? "" : name; }
        public String getImage() { return image; }
        public long getCount() { return count; }
    }

    /**
     * The list of these is handed to the relation request dialog on another user's profile; key
     * and name read as "" when absent and cost is an int read as sent.
     */
    public static class RelationType {
        @SerializedName("key") String key;
        @SerializedName("name") String name;
        @SerializedName("cost") int cost;

        public RelationType() {}
        RelationType(String key, String name, int cost) { this.key = key; this.name = name; this.cost = cost; }

        public String getKey() { return key == null ? "" : key; }
        public String getName() { return name == null ? "" : name; }
        public int getCost() { return cost; }
    }

    // ---------- the object itself ----------
    @SerializedName("friends") List<Person> friends;
    @SerializedName("relations") List<Relation> relations;
    @SerializedName("medals") List<Medal> medals;
    @SerializedName("relationTypes") List<RelationType> relationTypes;
    @SerializedName("giftWall") List<WallGift> giftWall;
    @SerializedName("newcomers") List<Person> newcomers;
    // Recent profile visitors; shown on one's own profile only.
    @SerializedName("visitors") List<Person> visitors;

    public List<Person> getFriends() { return friends == null ? new ArrayList<>() : friends; }
    public List<Person> getNewcomers() { return newcomers == null ? new ArrayList<>() : newcomers; }
    public List<Relation> getRelations() { return relations == null ? new ArrayList<>() : relations; }
    public List<Medal> getMedals() { return medals == null ? new ArrayList<>() : medals; }
    public List<RelationType> getRelationTypes() { return relationTypes == null ? new ArrayList<>() : relationTypes; }
    public List<WallGift> getGiftWall() { return giftWall == null ? new ArrayList<>() : giftWall; }
    public List<Person> getVisitors() { return visitors == null ? new ArrayList<>() : visitors; }
}
