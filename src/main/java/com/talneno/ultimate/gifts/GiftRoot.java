package com.talneno.ultimate.gifts;

import com.google.gson.annotations.SerializedName;
import com.talneno.ultimate.modelclass.UserRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson response of the gift routes: the gift list, and the result of a send (the sender after
 * the change and his coin balance).
 */
public class GiftRoot {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("gifts")
    private List<Gift> gifts;
    @SerializedName("user")
    private UserRoot.User user;
    @SerializedName("coin")
    private long coin;

    public boolean isStatus() {
        return status;
    }

    /** Never null; an absent message reads as "". */
    public String getMessage() {
        return message == null ? "" : message;
    }

    /** Never null; an absent list reads as a new empty one. */
    public List<Gift> getGifts() {
        return gifts == null ? new ArrayList<>() : gifts;
    }

    /** The sender after a send; null on the list. */
    public UserRoot.User getUser() {
        return user;
    }

    /** The sender's coin balance after a send. */
    public long getCoin() {
        return coin;
    }

    /** One gift of the catalogue; its image, sound and video are paths on the media host. */
    public static class Gift {
        @SerializedName("_id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("nameEn")
        private String nameEn;
        @SerializedName("image")
        private String image;
        @SerializedName("coin")
        private int coin;
        @SerializedName("sound")
        private String sound;
        @SerializedName("video")
        private String video;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        /** The image path as the server sends it (may be relative; see GiftEvent.absoluteUrl). */
        public String getImage() {
            return image;
        }

        public int getCoin() {
            return coin;
        }

        public String getSound() {
            return sound;
        }

        public String getVideo() {
            return video;
        }
    }
}
