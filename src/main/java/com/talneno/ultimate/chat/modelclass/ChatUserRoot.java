package com.talneno.ultimate.chat.modelclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The user's conversations (the messages tab), the one with the newest message first. */
public class ChatUserRoot {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("chatList")
    private List<ChatUser> chatList;

    public boolean isStatus() {
        return status;
    }

    /** Never null; a missing message reads as "". */
    public String getMessage() {
        return message == null ? "" : message;
    }

    /** Never null; a missing list reads as a new empty one. */
    public List<ChatUser> getChatList() {
        return chatList == null ? new ArrayList<>() : chatList;
    }

    /** One conversation row: the other user, the last message and how many of his are unread. */
    public static class ChatUser {

        @SerializedName("topic")
        private String topic;

        @SerializedName("peer")
        private Peer peer;

        /** The last message's text (a voice note's label). */
        @SerializedName("message")
        private String message;

        @SerializedName("messageType")
        private String messageType;

        /** When the last message was stored (ISO-8601). */
        @SerializedName("date")
        private String date;

        /** The same moment for display, e.g. "5m ago". */
        @SerializedName("time")
        private String time;

        @SerializedName("unread")
        private int unread;

        public String getTopic() {
            return topic;
        }

        public Peer getPeer() {
            return peer;
        }

        /** Never null; a missing message reads as "". */
        public String getMessage() {
            return message == null ? "" : message;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getDate() {
            return date;
        }

        /** Never null; a missing time reads as "". */
        public String getTime() {
            return time == null ? "" : time;
        }

        public int getUnread() {
            return unread;
        }
    }

    /**
     * The other user of a conversation. Its JSON is the chat screen's "user" extra
     * ({userId, name, image, isFake}), so a row opens the chat with new Gson().toJson(peer).
     */
    public static class Peer {

        @SerializedName("userId")
        private String userId;

        @SerializedName("name")
        private String name;

        @SerializedName("image")
        private String image;

        @SerializedName("isFake")
        private boolean isFake;

        public String getUserId() {
            return userId;
        }

        /** Never null; a missing name reads as "". */
        public String getName() {
            return name == null ? "" : name;
        }

        /** Never null; a missing image reads as "". */
        public String getImage() {
            return image == null ? "" : image;
        }

        public boolean isFake() {
            return isFake;
        }
    }
}
