package obnefen.iboxt.models;

import app.iptv.CategoryType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A film from the provider's VOD stream list (or an M3U entry), stored in the local database
 * together with the app's own marks: favourite, recently watched, and the resume point. The Java
 * field names are the names the database queries use, so they follow the provider's JSON names.
 */
public class MovieModel extends BaseModel implements Serializable {

    @SerializedName("num")
    private int num;

    @SerializedName("name")
    private String name;

    @SerializedName("stream_id")
    private String stream_id;

    @SerializedName("stream_icon")
    private String stream_icon;

    /**
     * No getter reads it; it is stored as the provider sends it.
     */
    @SerializedName("added")
    private String added;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("container_extension")
    private String container_extension;

    /**
     * Full stream URL; only M3U playlists fill it.
     */
    @SerializedName("url")
    private String url;

    @SerializedName("tmdb_id")
    private String tmdb_id;

    /**
     * App marks. A fresh provider reply leaves both false, and pro and time at 0.
     */
    @SerializedName("is_favorite")
    private boolean is_favorite;

    @SerializedName("is_recent")
    private boolean is_recent;

    /**
     * Watched share in percent; 0 hides the progress bar.
     */
    @SerializedName("pro")
    private int pro;

    /**
     * Resume position in milliseconds; 0 means start from the beginning.
     */
    @SerializedName("time")
    private long time;

    /**
     * Same value as getStreamIcon; this is the one the shared poster lists call.
     */
    @Override
    public String getImage() {
        return stream_icon;
    }

    @Override
    public CategoryType getCategoryType() {
        // Always VOD, whatever the category says.
        return CategoryType.VOD;
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStreamIcon() {
        return stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * The getter name differs from the field; queries must use container_extension.
     */
    public String getExtension() {
        return container_extension;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public int getPro() {
        return pro;
    }

    public long getTime() {
        return time;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * is_recent has a setter but no getter; queries read it by its field name.
     */
    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    /**
     * Keep this in step with time: pro 0 hides the bar even when a resume time is set. Example: 30
     * of 120 minutes watched is 25.
     */
    public void setPro(int pro) {
        this.pro = pro;
    }

    /**
     * Milliseconds: a 90 s position is 90000.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    // Set when an M3U list's movies become rows (tasks.AsyncLoader).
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

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }
}
