package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The provider's series-info reply (get_series_info): the seasons, the series info, and the
 * episodes keyed by season number ("1", "2", ...). Local playlists build one with only seasons.
 */
public class InfoSerie implements Serializable {

    @SerializedName("seasons")
    private List<Season> seasons = new ArrayList<>();

    @SerializedName("info")
    private Info info = new Info();

    /**
     * Keys are season numbers as text. A season without episodes has no key, so get can return
     * null.
     */
    @SerializedName("episodes")
    private Map<String, List<EpisodeModel>> episodes = new HashMap<>();

    public List<Season> getSeasons() {
        return seasons;
    }

    /**
     * Stores the passed list itself.
     */
    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public Info getInfo() {
        return info;
    }

    public Map<String, List<EpisodeModel>> getEpisodes() {
        return episodes;
    }

    /**
     * The info object of the reply; callers read only the backdrop images.
     */
    public static class Info implements Serializable {

        @SerializedName("backdrop_path")
        private List<String> backdrop_path = new ArrayList<>();

        /**
         * Empty, not null, when the reply has no backdrop_path key.
         */
        public List<String> getBackdrop_path() {
            return backdrop_path;
        }
    }
}
