package core;

import android.content.Context;

import obnefen.iboxt.R;

/**
 * Addresses of the outside services (the app's own server, the movie-data service, the subtitle
 * service) and the subtitle-service key. The code does not give them in plain text, so they are
 * read from the settings resource (res/values/settings.xml); init must run once, from the
 * Application, before any request.
 */
public final class ApiConstants {

    /**
     * The app's own server: playlist registration, app info, parent password.
     */
    public static String apiBaseUrl;

    /**
     * Movie-data service; credits paths are resolved against it.
     */
    public static String movieDataUrl;

    /**
     * Subtitle-service login.
     */
    public static String subtitleLoginUrl;

    /**
     * Subtitle search; the TMDB id is appended, then season and episode for an episode.
     */
    public static String subtitleSearchUrl;

    /**
     * Subtitle download link request.
     */
    public static String subtitleApiUrl;

    /**
     * Read from settings.xml with the addresses; null until init has run.
     */
    public static String subtitleApiKey;

    private ApiConstants() {
    }

    /**
     * Every field is null before the first call. Running it again reads the same resources and
     * replaces the values.
     */
    public static void init(Context context) {
        apiBaseUrl = context.getString(R.string.app_server_url);
        movieDataUrl = context.getString(R.string.movie_data_url);
        subtitleLoginUrl = context.getString(R.string.subtitle_login_url);
        subtitleSearchUrl = context.getString(R.string.subtitle_search_url);
        subtitleApiUrl = context.getString(R.string.subtitle_download_url);
        subtitleApiKey = context.getString(R.string.subtitle_api_key);
    }
}
