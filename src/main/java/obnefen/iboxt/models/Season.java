package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One season of a series: an entry of the "seasons" list of the provider's series-info reply,
 * with the episodes of that season. The provider sends the episodes apart, keyed by season
 * number, so they are filled in after parsing.
 */
public class Season implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("season_number")
    private int season_number;

    @SerializedName("cover")
    private String cover;

    /**
     * Gson runs the no-argument constructor, so this stays an empty list when the reply has no
     * "episodes" key. The three-argument constructor also leaves it empty until setEpisodeModels
     * is called.
     */
    @SerializedName("episodes")
    private List<EpisodeModel> episodeModels = new ArrayList<>();

    public Season() {
    }

    public Season(String name, int season_number, String cover) {
        this.name = name;
        this.season_number = season_number;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public int getSeason_number() {
        return season_number;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this season.
     */
    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
