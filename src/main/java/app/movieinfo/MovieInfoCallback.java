package app.movieinfo;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the provider's info reply to a callback: the body (kind 0 MovieInfoResponse, kind 1
 * InfoSerie) when the request succeeded, null when it failed or came back empty.
 */
public final class MovieInfoCallback implements Callback {
    public final Function1 callback;
    public final int kind;

    public MovieInfoCallback(Function1 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-2xx reply gives null, and a 2xx reply with an empty body can give null too.
        callback.invoke(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.invoke(null);
    }
}
