package com.talneno.ultimate.chat.modelclass;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a conversation, as the server stores it and the socket "chat" event carries it:
 * a text (messageType "message") or a voice note (messageType "audio", with its audio URL and
 * length in seconds).
 */
public class ChatItem {

    @SerializedName("_id")
    private String id;

    @SerializedName("topic")
    private String topic;

    @SerializedName("senderId")
    private String senderId;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("message")
    private String message;

    @SerializedName("audio")
    private String audio;

    @SerializedName("duration")
    private int duration;

    /** When the server stored it (ISO-8601). */
    @SerializedName("date")
    private String date;

    /** A text that exists on this screen only (a fake peer's greeting); it has no id or topic. */
    public static ChatItem local(String senderId, String message) {
        ChatItem item = new ChatItem();
        item.senderId = senderId;
        item.messageType = "message";
        item.message = message;
        return item;
    }

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getMessageType() {
        return messageType;
    }

    /** Never null; a missing message reads as "". */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getAudio() {
        return audio;
    }

    public int getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }
}
