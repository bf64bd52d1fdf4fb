package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One programme of the provider's EPG replies (get_short_epg, get_simple_data_table). Title and
 * description arrive base64-encoded; callers decode them for display.
 */
public class CatchUpEpg implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * Start as "yyyy-MM-dd HH:mm:ss" text.
     */
    @SerializedName("start")
    private String start;

    /**
     * Start and stop in seconds since the epoch.
     */
    @SerializedName("start_timestamp")
    private long start_timestamp;

    @SerializedName("stop_timestamp")
    private long stop_timestamp;

    /**
     * 1 for the programme on air now.
     */
    @SerializedName("now_playing")
    private int now_playing;

    /**
     * 1 when the programme can be played from the archive.
     */
    @SerializedName("has_archive")
    private int has_archive;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    public int getNow_playing() {
        return now_playing;
    }

    public int getHas_archive() {
        return has_archive;
    }

    /**
     * Share of the programme already aired, in percent of its length; 0 when the times are
     * missing.
     */
    public int getProgress() {
        long length = stop_timestamp - start_timestamp;
        // Guards the division below against a zero or reversed span.
        if (length <= 0) {
            return 0;
        }
        // Example: start 1000, stop 4600, now 2800 gives 1800 * 100 / 3600 = 50. Not clamped:
        // negative before the start, above 100 after the stop.
        return (int) ((System.currentTimeMillis() / 1000 - start_timestamp) * 100 / length);
    }

    /**
     * The programme length as "1h 30m"; empty when the times are missing.
     */
    public String getReadableDuration() {
        // Whole minutes; leftover seconds are dropped.
        long minutes = (stop_timestamp - start_timestamp) / 60;
        if (minutes <= 0) {
            return "";
        }
        // Example: 5400 s is 90 minutes, "1h 30m"; a programme under an hour shows "0h".
        return (minutes / 60) + "h " + (minutes % 60) + "m";
    }
}
