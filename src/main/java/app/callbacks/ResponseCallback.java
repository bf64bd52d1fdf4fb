package app.callbacks;

import obnefen.iboxt.models.DataRequestBody;

/**
 * Receives the app server's reply to ApiClient.sendRequest: the body, or null when the request
 * failed, and the code the request was sent with.
 */
public interface ResponseCallback {
    /**
     * A null body means the request failed. The code lets one callback tell its requests apart.
     */
    void onResult(DataRequestBody body, int code);
}
