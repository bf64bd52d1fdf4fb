package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The movie-data service's credits reply ("{id}/credits"); callers read only the cast.
 */
public class CastResponse implements Serializable {

    @SerializedName("cast")
    private List<CastModel> cast = new ArrayList<>();

    /**
     * Empty, not null, when the reply has no cast key.
     */
    public List<CastModel> getCast() {
        return cast;
    }
}
