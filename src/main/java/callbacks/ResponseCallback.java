package callbacks;

import app.channel.CallbackWrapper;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the subtitle-service login: the reply's JSON, or null when the call failed
 * or the reply is not JSON, goes to the listener.
 */
public final class ResponseCallback implements Callback<ResponseBody> {
    public final int kind;
    public final CallbackWrapper listener;

    public ResponseCallback(int kind, CallbackWrapper listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject object = null;
        try {
            // An error status or an empty body is treated like a failure, and the listener gets
            // null.
            if (response.isSuccessful() && response.body() != null) {
                object = new JSONObject(response.body().string());
            }
        } catch (Exception e) {
        }
        listener.onSubtitleLoginResponse(object);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onSubtitleLoginResponse(null);
    }
}
