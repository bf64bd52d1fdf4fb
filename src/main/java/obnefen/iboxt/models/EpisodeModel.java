package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One episode, from the episode lists of the provider's series-info reply or from an M3U entry.
 * M3U episodes are stored in the local database under their series and season names, which the
 * player queries by the Java field names "series_name" and "season_name".
 */
public class EpisodeModel extends RealmObject implements Serializable {

    @SerializedName("id")
    private String id;

    /**
     * Text, not a number: sort only after parsing, or "10" comes before "2".
     */
    @SerializedName("episode_num")
    private String episode_num;

    @SerializedName("title")
    private String title;

    @SerializedName("container_extension")
    private String container_extension;

    /**
     * The season number, as the provider sends it.
     */
    @SerializedName("season")
    private String season;

    /**
     * Null when the reply has no info object; check before reading plot or duration.
     */
    @SerializedName("info")
    private EpisodeInfoModel info;

    /**
     * Full stream URL; only M3U playlists fill it.
     */
    @SerializedName("url")
    private String url;

    /**
     * Poster of an M3U episode; provider episodes carry theirs in info.
     */
    @SerializedName("stream_icon")
    private String stream_icon;

    @SerializedName("series_name")
    private String series_name;

    @SerializedName("season_name")
    private String season_name;

    /**
     * Text; Gson also reads a JSON number into it.
     */
    public String getId() {
        return id;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public String getTitle() {
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getSeason() {
        return season;
    }

    public EpisodeInfoModel getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    /**
     * series_name has no getter; queries reach it by its field name.
     */
    public String getSeason_name() {
        return season_name;
    }
}
