package obnefen.iboxt.models;

import app.iptv.CategoryType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A series from the provider's series list (or an M3U entry), stored in the local database
 * together with the app's own marks: favourite, recently watched, and the season and episode
 * positions to resume at. The Java field names are the names the database queries use
 * ("series_id", "name", ...), so they follow the provider's JSON names.
 */
public class SeriesModel extends BaseModel implements Serializable {

    @SerializedName("num")
    private int num;

    @SerializedName("name")
    private String name;

    @SerializedName("series_id")
    private String series_id;

    /**
     * The poster: the provider sends it as "cover", an M3U entry as its logo.
     */
    @SerializedName(value = "cover", alternate = {"stream_icon"})
    private String stream_icon;

    @SerializedName("plot")
    private String plot;

    @SerializedName("cast")
    private String cast;

    @SerializedName("director")
    private String director;

    @SerializedName("genre")
    private String genre;

    /**
     * "yyyy-MM-dd"; callers show only the year.
     */
    @SerializedName("releaseDate")
    private String releaseDate;

    @SerializedName("last_modified")
    private String last_modified;

    @SerializedName("rating")
    private String rating;

    @SerializedName("age")
    private String age;

    /**
     * The Java name differs from the JSON key, and database queries go by Java names, so a query
     * must use "youtube", not "youtube_trailer".
     */
    @SerializedName("youtube_trailer")
    private String youtube;

    @SerializedName("tmdb")
    private String tmdb;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category_name")
    private String category_name;

    /**
     * When a reply has no key for one of the app's marks, a parsed series starts as not favourite
     * and not recent, with both positions at 0.
     */
    @SerializedName("is_favorite")
    private boolean is_favorite;

    @SerializedName("is_recent")
    private boolean is_recent;

    /**
     * List positions, not season or episode numbers.
     */
    @SerializedName("season_pos")
    private int season_pos;

    /**
     * Also a list position. Together with season_pos, 0 and 0 mean the first episode of the first
     * listed season.
     */
    @SerializedName("episode_pos")
    private int episode_pos;

    /**
     * Overrides BaseModel so that a series is shown with the poster held in stream_icon.
     */
    @Override
    public String getImage() {
        return stream_icon;
    }

    /**
     * Always SERIES, whether the entry came from the provider's list or from M3U.
     */
    @Override
    public CategoryType getCategoryType() {
        return CategoryType.SERIES;
    }

    public String getName() {
        return name;
    }

    public String getSeries_id() {
        return series_id;
    }

    /**
     * If one JSON object carries both "cover" and "stream_icon", Gson keeps the one that comes
     * last.
     */
    public String getStream_icon() {
        return stream_icon;
    }

    public String getPlot() {
        return plot;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRating() {
        return rating;
    }

    public String getAge() {
        return age;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getTmdb() {
        return tmdb;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }
}
