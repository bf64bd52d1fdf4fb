package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a request to the app's own server and of its reply. A request carries only the encoded
 * payload in data; a reply fills the other fields.
 */
public class DataRequestBody implements Serializable {

    @SerializedName("data")
    private String data;

    /**
     * Only replies fill the fields from here on; in a request built here they stay null.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    /**
     * Callers only test it against null: any status means the request was accepted.
     */
    @SerializedName("status")
    private String status;

    /**
     * The only constructor, so every instance made in code carries data.
     */
    public DataRequestBody(String data) {
        this.data = data;
    }

    /**
     * The encoded payload; in a reply to the app-info request it holds the app info.
     */
    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }
}
