/*
 * Holds the server's JSON answer, filled by Gson through the @SerializedName keys. There are no
 * setters, so a parsed instance is only read. Any key the answer leaves out keeps its Java
 * default: null for strings and objects, false or 0 for the rest.
 */
package com.talneno.ultimate.modelclass;

import com.google.gson.annotations.SerializedName;

/** The answer of the user calls (login, update): the user and, on login, the auth token. */
public class UserRoot {

    /**
     * This is false both when the server refuses and when the key is missing, so callers test it
     * before reading user.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * Null on answers that carry no token, since Gson leaves an absent key unset.
     */
    @SerializedName("token")
    private String token;

    /**
     * Null when the answer has no user; MyWalletActivity checks for that before reading the coin.
     */
    @SerializedName("user")
    private User user;

    @SerializedName("isFollow")
    private boolean isFollow;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    /** On a profile or follow answer: whether the caller follows that user. */
    public boolean isFollow() {
        return isFollow;
    }

    /** A user as the server stores it. */
    public static class User {

        /**
         * The server's "_id" key. MyWalletActivity sends it as both userId and targetId to fetch
         * the user's own profile.
         */
        @SerializedName("_id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("username")
        private String username;

        @SerializedName("uniqueId")
        private String uniqueId;

        @SerializedName("image")
        private String image;

        @SerializedName("gender")
        private String gender;

        @SerializedName("age")
        private int age;

        @SerializedName("bio")
        private String bio;

        @SerializedName("followers")
        private int followers;

        @SerializedName("following")
        private int following;

        /**
         * Held as a long, so a balance above the int range still parses.
         */
        @SerializedName("coin")
        private long coin;

        @SerializedName("country")
        private String country;

        @SerializedName("level")
        private int level;

        @SerializedName("coverImage")
        private String coverImage;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public String getImage() {
            return image;
        }

        public String getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getBio() {
            return bio;
        }

        public int getFollowers() {
            return followers;
        }

        public int getFollowing() {
            return following;
        }

        /** The coin balance; only the user's own profile carries it. */
        public long getCoin() {
            return coin;
        }

        public String getCountry() {
            return country;
        }

        /** The user's level, from the exp the server counts. */
        public int getLevel() {
            return level;
        }

        public String getCoverImage() {
            return coverImage;
        }
    }
}
