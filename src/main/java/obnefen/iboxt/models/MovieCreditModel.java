package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One film in a person's movie credits from the movie-data service, shown on the credit screen.
 */
public class MovieCreditModel implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * Image path relative to the service's image base URL.
     */
    @SerializedName("poster_path")
    private String poster_path;

    @SerializedName("overview")
    private String overview;

    /**
     * May be null; check before taking the year from it.
     */
    @SerializedName("release_date")
    private String release_date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null when the film has no poster.
     */
    public String getPoster_path() {
        return poster_path;
    }

    public String getOverview() {
        return overview;
    }

    public String getRelease_date() {
        return release_date;
    }
}
