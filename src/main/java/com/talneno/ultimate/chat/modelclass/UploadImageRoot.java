package com.talneno.ultimate.chat.modelclass;

import com.google.gson.annotations.SerializedName;

/** The answer to a chat upload: the stored file as a chat item (its audio URL, length and date). */
public class UploadImageRoot {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("chat")
    private ChatItem chat;

    public boolean isStatus() {
        return status;
    }

    /** Never null; a missing message reads as "". */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public ChatItem getChat() {
        return chat;
    }
}
