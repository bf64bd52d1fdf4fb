package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The subtitle service's download reply: a temporary link to the subtitle file.
 */
public class SubtitleLinkModel implements Serializable {

    /**
     * Null when the reply has no "link". Use it soon, since the link is temporary.
     */
    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }
}
