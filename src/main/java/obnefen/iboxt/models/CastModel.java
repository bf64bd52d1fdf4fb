package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One cast member in the movie-data service's credits reply.
 */
public class CastModel implements Serializable {

    /**
     * The person id; the credit screen opens only for a positive id.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Image path relative to the service's image base URL.
     */
    @SerializedName("profile_path")
    private String profile_path;

    /**
     * 0 when the reply has no id, which keeps the credit screen closed.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for people without a picture; check before building the URL.
     */
    public String getProfile_path() {
        return profile_path;
    }
}
