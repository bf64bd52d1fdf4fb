package app.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for one base address, with Gson for the bodies.
 */
public final class ApiFactory {

    /**
     * One HTTP client for every service, so connections and threads are shared.
     */
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Static helpers only; this class is never instantiated.
     */
    private ApiFactory() {
    }

    /**
     * The base must be a whole address; one with a path must end in "/". Callbacks run on the
     * main thread, as the screens that receive them expect.
     */
    public static ApiService create(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call builds a new Retrofit and service; only the client is reused. Retrofit rejects
        // a base that is not a valid HTTP URL or whose path lacks the trailing "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
