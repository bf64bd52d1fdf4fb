package app.callbacks;

import app.channel.PlayerCallbackHandler;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the add-playlist dialog's check of the entered address (step 0: the host alone, step 1:
 * the provider's login): a successful reply with a body lets the playlist be registered, anything
 * else is reported as an invalid address.
 */
public final class ApiCallback implements Callback<ResponseBody> {
    public final PlayerCallbackHandler handler;
    public final int step;

    public ApiCallback(PlayerCallbackHandler handler, int step) {
        this.handler = handler;
        this.step = step;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // HTTP errors such as 404 arrive here, not in onFailure. A 2xx reply with no body also
        // counts as invalid.
        this.handler.submitPlaylist(response.isSuccessful() && response.body() != null);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network errors, timeouts and cancelled calls end up here.
        this.handler.submitPlaylist(false);
    }
}
