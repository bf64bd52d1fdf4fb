package app.api;

import obnefen.iboxt.models.CastResponse;
import obnefen.iboxt.models.CatchUpEpgResponse;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service behind ApiFactory.create(baseUrl). The IPTV calls are the provider's
 * player_api.php actions relative to the playlist's server; the others take a whole address.
 */
public interface ApiService {

    // =========================================================
    // IPTV provider (player_api.php)
    // =========================================================

    /**
     * The provider's login reply (user_info, server_info); a reply at all means the server and
     * the credentials were reached.
     */
    @GET("player_api.php")
    Call<ResponseBody> fetchPlaylist(@Query("username") String username, @Query("password") String password);

    /**
     * The action is fixed in the path, and Retrofit appends username and password after it. The
     * request reads "player_api.php?action=...&username=...&password=...", so both values travel
     * in the URL.
     */
    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(@Query("username") String username, @Query("password") String password);

    /**
     * Film categories come back in the same CategoryModel shape as the live ones.
     */
    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getVodCategories(@Query("username") String username, @Query("password") String password);

    /**
     * Series categories use CategoryModel as well, so one adapter can list all three kinds.
     */
    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategories(@Query("username") String username, @Query("password") String password);

    /**
     * Live streams are read straight into EPGChannel, the type the channel grids and
     * ChannelGridAdapter work with.
     */
    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveStreams(@Query("username") String username, @Query("password") String password);

    /**
     * Films are read into MovieModel, the item that the PIN dialog and the browse screen pass on.
     */
    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getVodStreams(@Query("username") String username, @Query("password") String password);

    /**
     * The whole series list for the account, as SeriesModel.
     */
    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeries(@Query("username") String username, @Query("password") String password);

    /**
     * vodId is a String and is put into the query unchanged. The reply describes one film.
     */
    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(@Query("username") String username, @Query("password") String password, @Query("vod_id") String vodId);

    /**
     * seriesId is passed the same way; the reply is one InfoSerie.
     */
    @GET("player_api.php?action=get_series_info")
    Call<InfoSerie> getSeriesInfo(@Query("username") String username, @Query("password") String password, @Query("series_id") String seriesId);

    /**
     * Every listing of one channel, past ones included, with now_playing and has_archive: the
     * catch-up days and the channel guide read it.
     */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getEpg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

    /**
     * The current programme of one channel and the next ones: the live programme panel reads it.
     */
    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> getShortEpg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

    // =========================================================
    // Whole addresses
    // =========================================================

    /**
     * Plain GET of an address (a playlist host, an M3U file).
     */
    @GET
    Call<ResponseBody> fetchByHost(@Url String url);

    /**
     * Movie-data credits; path is "id/credits?api_key=..." relative to the movie-data address.
     */
    @GET
    Call<CastResponse> getCredits(@Url String path);

    /**
     * Subtitle-service login; the reply carries the token.
     */
    @POST
    Call<ResponseBody> login(@Url String url, @Body RequestBody body, @Header("Api-Key") String apiKey, @Header("User-Agent") String userAgent);

    /**
     * Subtitle-service download link for one file id; the reply carries the link.
     */
    @POST
    Call<ResponseBody> downloadSubtitle(@Url String url, @Body RequestBody body, @Header("Api-Key") String apiKey, @Header("Authorization") String authorization);

    /**
     * The app's own server: an encoded body plus six signature headers, answered with a
     * DataRequestBody.
     */
    @POST
    Call<DataRequestBody> sendRequest(@Url String url, @Body DataRequestBody body,
                                      @Header("X-Nonce") String nonce, @Header("X-Payload") String payload,
                                      @Header("X-Key") String key, @Header("X-Hw") String hw,
                                      @Header("X-Hw2") String hw2, @Header("X-Hw3") String hw3);
}
