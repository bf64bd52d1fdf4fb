package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The season and episode a series was left at, kept in the saved series list under the series
 * name. Both positions are list indices, not season or episode numbers.
 */
public class ResumeSeriesModel extends RealmObject implements Serializable {

    /**
     * Realm stores each field under its Java name, so renaming one changes the stored schema. Gson
     * reads the same names as keys.
     */
    @SerializedName("name")
    private String name;

    /**
     * An int starts at 0, so a series whose positions were never set resumes at the first season
     * and first episode.
     */
    @SerializedName("season_pos")
    private int season_pos;

    @SerializedName("episode_pos")
    private int episode_pos;

    public String getName() {
        return name;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }
}
