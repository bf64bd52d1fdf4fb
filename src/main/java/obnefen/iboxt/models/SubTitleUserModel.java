package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The subtitle service's login reply, kept as JSON under "subtitle_login"; its token goes with
 * every download request.
 */
public class SubTitleUserModel implements Serializable {

    /**
     * Null when the login reply carries no "token" key.
     */
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
