package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A resume point of a film or an episode, kept in the saved resume list. For episodes the name
 * is the series, season and episode title joined without separator.
 */
public class ResumeModel extends RealmObject implements Serializable {

    /**
     * Example: "Show", "Season 1" and "Pilot" give "ShowSeason 1Pilot". Different splits can give
     * the same name.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("stream_id")
    private String stream_id;

    @SerializedName("tmdb_id")
    private String tmdb_id;

    /**
     * Position in milliseconds.
     */
    @SerializedName("last_position")
    private long last_position;

    /**
     * Watched share in percent.
     */
    @SerializedName("pro")
    private int pro;

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public long getLast_position() {
        return last_position;
    }

    /**
     * Same percent scale as MovieModel.pro.
     */
    public int getPro() {
        return pro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    /**
     * Milliseconds, like MovieModel.time.
     */
    public void setLast_position(long last_position) {
        this.last_position = last_position;
    }

    /**
     * Example: position 30 min in a 120 min film gives 25.
     */
    public void setPro(int pro) {
        this.pro = pro;
    }
}
