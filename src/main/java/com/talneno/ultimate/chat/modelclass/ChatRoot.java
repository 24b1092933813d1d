package com.talneno.ultimate.chat.modelclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One conversation: its topic (the id the socket events carry) and its messages, oldest first. */
public class ChatRoot {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("topic")
    private String topic;

    @SerializedName("chat")
    private List<ChatItem> chat;

    public boolean isStatus() {
        return status;
    }

    /** Never null; a missing message reads as "". */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getTopic() {
        return topic;
    }

    /** Never null; a missing list reads as a new empty one. */
    public List<ChatItem> getChat() {
        return chat == null ? new ArrayList<>() : chat;
    }
}
