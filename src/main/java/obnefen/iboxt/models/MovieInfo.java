/*
 * Gson fills these private fields from the JSON keys named in the SerializedName annotations, and
 * each getter returns its field unchanged; only the backdrop list has a default, so a reply
 * without that key gives an empty list while every other missing key leaves null.
 */
package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The info object of the provider's VOD-info reply (get_vod_info): images, texts and the TMDB id
 * of one film.
 */
public class MovieInfo implements Serializable {

    /**
     * Gson replaces this default list when the key is present; getBackdropPath hands out this same
     * list, so a change made by a caller shows up here.
     */
    @SerializedName("backdrop_path")
    private List<String> backdropPath = new ArrayList<>();

    @SerializedName("cover_big")
    private String coverBig;

    @SerializedName("movie_image")
    private String movieImage;

    @SerializedName("plot")
    private String plot;

    @SerializedName("genre")
    private String genre;

    /**
     * "yyyy-MM-dd"; callers show only the year.
     */
    @SerializedName("releasedate")
    private String releasedate;

    /**
     * "HH:MM:SS".
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("age")
    private String age;

    @SerializedName("rating")
    private String rating;

    @SerializedName("actors")
    private String actors;

    @SerializedName("director")
    private String director;

    /**
     * The JSON key mpaa_rating is stored under a different Java name, so a search by the key will
     * not find getRatingMpaa.
     */
    @SerializedName("mpaa_rating")
    private String ratingMpaa;

    /**
     * Kept as text just as the reply sends it; nothing here checks that it is numeric.
     */
    @SerializedName("tmdb_id")
    private String tmdb_id;

    @SerializedName("youtube_trailer")
    private String youtube_trailer;

    public List<String> getBackdropPath() {
        return backdropPath;
    }

    public String getCoverBig() {
        return coverBig;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public String getPlot() {
        return plot;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getDuration() {
        return duration;
    }

    public String getAge() {
        return age;
    }

    public String getRating() {
        return rating;
    }

    public String getActors() {
        return actors;
    }

    public String getDirector() {
        return director;
    }

    public String getRatingMpaa() {
        return ratingMpaa;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }
}
