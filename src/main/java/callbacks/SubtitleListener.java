package callbacks;

import org.json.JSONObject;

/**
 * Receives the subtitle service's replies on the main thread: the search result (RequestTask)
 * and the download link (SubtitleApi); null when the request failed.
 */
public interface SubtitleListener {
    /**
     * Both methods get null when the request failed, so they must check before reading the result.
     */
    void onSubtitleResult(JSONObject result);

    void onSubtitleLinkResult(JSONObject result);
}
