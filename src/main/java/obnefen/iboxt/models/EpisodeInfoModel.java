package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The info object of one episode in the provider's series-info reply.
 */
public class EpisodeInfoModel implements Serializable {

    @SerializedName("movie_image")
    private String movie_image;

    @SerializedName("plot")
    private String plot;

    /**
     * "HH:MM:SS"; callers show only hours and minutes.
     */
    @SerializedName("duration")
    private String duration;

    /**
     * May be null when the provider sends no image.
     */
    public String getMovie_image() {
        return movie_image;
    }

    public String getPlot() {
        return plot;
    }

    /**
     * Null when the provider omits it; check before splitting it into hours and minutes.
     */
    public String getDuration() {
        return duration;
    }
}
