package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-info reply of the app's own server: the licence state of this device and its list of
 * playlists. It is also stored as JSON in the preferences, so a field added here is kept there too.
 */
public class AppInfoModel implements Serializable {

    /**
     * "yyyy-MM-dd"; callers treat an unparsable date as already expired.
     */
    @SerializedName("expired_date")
    private String expiredDate;

    /**
     * 1 while on trial, 2 for an active licence.
     */
    @SerializedName("is_trial")
    private int is_trial;

    /**
     * Text as sent; it is not parsed into a number here.
     */
    @SerializedName("price")
    private String price;

    /**
     * Kept with the rest of the reply in the preferences, so it is still there after a restart.
     */
    @SerializedName("device_key")
    private String device_key;

    @SerializedName("tmdb_key")
    private String tmdbKey;

    @SerializedName("apk_link")
    private String apk_link;

    /**
     * Version code of the newest app build the server offers, for the update check.
     */
    @SerializedName("version_code")
    private int version_code;

    /**
     * The playlists; a first entry with id "0" is a placeholder, not a real playlist.
     */
    @SerializedName("result")
    private List<UrlModel> result = new ArrayList<>();

    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * Only 1 and 2 have a meaning; any other value, or 0 from a missing key, is neither trial nor
     * licence.
     */
    public int getIs_trial() {
        return is_trial;
    }

    public String getPrice() {
        return price;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getTmdbKey() {
        return tmdbKey;
    }

    public String getApk_link() {
        return apk_link;
    }

    /**
     * 0 when the reply has no version_code, since a missing int keeps its default.
     */
    public int getVersion_code() {
        return version_code;
    }

    /**
     * Empty, not null, when the reply lacks the key, because the initializer runs; an explicit
     * null in the JSON still gives null.
     */
    public List<UrlModel> getResult() {
        return result;
    }

    /**
     * Stores the passed list itself, so later changes to that list show here too.
     */
    public void setResult(List<UrlModel> result) {
        this.result = result;
    }

    /**
     * One playlist of the account: its server id, the name shown and the playlist URL.
     */
    public static class UrlModel implements Serializable {

        /**
         * Text, so the placeholder must be compared to the string "0", not to a number.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        /**
         * "1" when the playlist is protected and may not be opened from the playlist screen.
         */
        @SerializedName("is_protected")
        private String is_protected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Text, not a flag: compare it to "1". It is null when the server leaves it out.
         */
        public String getIs_protected() {
            return is_protected;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
