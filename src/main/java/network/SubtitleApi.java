package network;

import app.api.ApiFactory;
import callbacks.SubtitleListener;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subtitle download: asks the subtitle service for the link of one file, with the service key
 * and the user's login token. The JSON reply, or null, goes to listener.onSubtitleLinkResult.
 */
public final class SubtitleApi implements Callback<ResponseBody> {
    public final SubtitleListener listener;

    public SubtitleApi(SubtitleListener listener) {
        this.listener = listener;
    }

    public static void downloadSubtitle(SubtitleListener listener, RequestBody body, String url, String apiKey, String token) {
        // The address is whole; the service is built on its host.
        ApiFactory.create(HttpUrl.get(url).resolve("/").toString())
                .downloadSubtitle(url, body, apiKey, "Bearer " + token)
                .enqueue(new SubtitleApi(listener));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.listener.onSubtitleLinkResult(null);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject result = null;
        try {
            // A non-2xx reply or a missing body gives null, the same as a network failure.
            if (response.isSuccessful() && response.body() != null) {
                result = new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            // A reply that is not JSON counts as a failure.
        }
        this.listener.onSubtitleLinkResult(result);
    }
}
