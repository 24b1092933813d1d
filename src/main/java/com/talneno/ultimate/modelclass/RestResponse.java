package com.talneno.ultimate.modelclass;

import com.google.gson.annotations.SerializedName;

/** The plain {status, message} answer of calls that return no data. */
public class RestResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
