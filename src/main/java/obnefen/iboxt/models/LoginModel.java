package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user_info part of the IPTV provider's login reply, kept as JSON under "login_models".
 */
public class LoginModel implements Serializable {

    @SerializedName("username")
    private String username;

    /**
     * Kept as text because the screen shows it as it is.
     */
    @SerializedName("active_cons")
    private String active_cons;

    /**
     * Text like active_cons; Gson also reads a JSON number into it.
     */
    @SerializedName("max_connections")
    private String max_connections;

    /**
     * Expiry in seconds since the epoch; null or 0 means no expiry.
     */
    @SerializedName("exp_date")
    private Long exp_date;

    public String getUsername() {
        return username;
    }

    public String getActive_cons() {
        return active_cons;
    }

    public String getMax_connections() {
        return max_connections;
    }

    /**
     * Boxed, so a missing field stays null; unboxing it without a check throws.
     */
    public Long getExp_date() {
        return exp_date;
    }
}
