package network;

import android.os.Handler;
import android.os.Looper;

import app.api.ApiFactory;
import callbacks.SubtitleListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Subtitle search: a background GET with the service key whose JSON reply goes to
 * target.onSubtitleResult on the main thread, or null when it fails.
 */
public final class RequestTask implements Callback {
    public final int kind;
    public final boolean flag;

    /**
     * Set by the caller right after execute; read when the reply arrives.
     */
    public SubtitleListener target;

    /**
     * The callers always pass kind 20 and flag false; neither changes the request.
     */
    public RequestTask(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public void execute(String url, String apiKey) {
        Request request = new Request.Builder()
                .url(url)
                .header("Api-Key", apiKey)
                .build();
        ApiFactory.client.newCall(request).enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network errors and cancellations also reach the listener, as null.
        deliver(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        JSONObject result = null;
        try {
            if (response.isSuccessful()) {
                // A non-2xx reply gives null without reading the body.
                result = new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            // A reply that is not JSON counts as a failure.
        } finally {
            // Closed in every case, including a parse failure, so the connection is released.
            response.close();
        }
        deliver(result);
    }

    private void deliver(JSONObject result) {
        // target is read on the main thread when the reply arrives. It must be set by then, or
        // that post throws.
        new Handler(Looper.getMainLooper()).post(() -> target.onSubtitleResult(result));
    }
}
