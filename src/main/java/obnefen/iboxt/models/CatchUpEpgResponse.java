package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The provider's EPG reply: the programmes of one channel.
 */
public class CatchUpEpgResponse implements Serializable {

    @SerializedName("epg_listings")
    private List<CatchUpEpg> epg_listings = new ArrayList<>();

    /**
     * Empty, not null, when the reply has no epg_listings key.
     */
    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}
