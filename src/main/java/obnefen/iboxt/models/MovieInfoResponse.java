package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The provider's VOD-info reply (get_vod_info); callers read only its info object.
 */
public class MovieInfoResponse implements Serializable {

    @SerializedName("info")
    private MovieInfo info;

    /**
     * Null when the reply has no info object; check before use.
     */
    public MovieInfo getInfo() {
        return info;
    }
}
