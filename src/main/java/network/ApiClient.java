package network;

import app.api.ApiFactory;
import app.callbacks.ResponseCallback;
import app.catchup.LoadContext;
import core.ApiConstants;
import obnefen.iboxt.models.DataRequestBody;

/**
 * Requests to the app's own server. The address is resolved against the configured server
 * address, so an empty one reaches that server itself.
 */
public final class ApiClient {

    /**
     * Static requests only, never instantiated.
     */
    private ApiClient() {
    }

    /**
     * Posts the body with the six signature headers; the reply, or null, goes to
     * callback.onResult together with code.
     */
    public static void sendRequest(ResponseCallback callback, int code, DataRequestBody body, String url,
                                   String nonce, String payload, String key, String hw, String hw2, String hw3) {
        // ApiConstants.apiBaseUrl is read on every call, so a change to it applies to the next
        // request.
        ApiFactory.create(ApiConstants.apiBaseUrl)
                .sendRequest(url, body, nonce, payload, key, hw, hw2, hw3)
                .enqueue(new LoadContext(code, 5, callback));
    }
}
