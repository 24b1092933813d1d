/*
 * Gson fills this object and its nested Setting from the settings answer by their @SerializedName
 * keys. Keys the answer leaves out stay null, false or 0.
 */
package com.talneno.ultimate.profile.modelclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The app settings the server hands out at start. */
public class SettingRoot {

    @SerializedName("status")
    private boolean status;

    @SerializedName("setting")
    private Setting setting;

    public boolean isStatus() {
        return status;
    }

    public Setting getSetting() {
        return setting;
    }

    public static class Setting {

        /**
         * 0 when the server omits the key.
         */
        @SerializedName("minVersionCode")
        private int minVersionCode;

        @SerializedName("androidAppLink")
        private String androidAppLink;

        @SerializedName("androidAppVersion")
        private String androidAppVersion;

        /**
         * Null, not empty, when the key is missing, so a reader has to check before use.
         */
        @SerializedName("badWords")
        private List<String> badWords;

        public int getMinVersionCode() {
            return minVersionCode;
        }

        public String getAndroidAppLink() {
            return androidAppLink;
        }

        public String getAndroidAppVersion() {
            return androidAppVersion;
        }

        public List<String> getBadWords() {
            return badWords;
        }
    }
}
