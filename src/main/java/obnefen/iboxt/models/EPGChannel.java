package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A live channel, from the provider's live stream list or from an M3U entry, stored in the local
 * database. The Java field names are the names the database queries use ("name",
 * "category_name", "category_id", ...), so they follow the provider's JSON names.
 */
public class EPGChannel extends RealmObject implements Serializable {

    /**
     * The channel number; the getter gives it as text.
     */
    @SerializedName("num")
    private int num;

    @SerializedName("name")
    private String name;

    /**
     * Kept as text; Gson reads a JSON number here as its digits, so "123" and 123 both parse.
     */
    @SerializedName("stream_id")
    private String stream_id;

    @SerializedName("stream_icon")
    private String stream_icon;

    @SerializedName("added")
    private String added;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category_name")
    private String category_name;

    /**
     * 1 when the provider keeps an archive (catch-up) of this channel.
     */
    @SerializedName("tv_archive")
    private int tv_archive;

    /**
     * Days of archive kept.
     */
    @SerializedName("tv_archive_duration")
    private int tv_archive_duration;

    /**
     * Full stream URL; only M3U playlists fill it.
     */
    @SerializedName("url")
    private String url;

    /**
     * The three flags are app marks. A provider reply without them leaves them false.
     */
    @SerializedName("is_favorite")
    private boolean is_favorite;

    @SerializedName("is_locked")
    private boolean is_locked;

    @SerializedName("is_recent")
    private boolean is_recent;

    /**
     * Gives "0" when the source sent no number, since the int then stays 0.
     */
    public String getNum() {
        return String.valueOf(num);
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Queries must name the fields is_favorite, is_locked and is_recent, not these getters.
     */
    public boolean is_favorite() {
        return is_favorite;
    }

    public boolean is_locked() {
        return is_locked;
    }

    public boolean is_recent() {
        return is_recent;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }
}
