package utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.iptv.CategoryType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.LanguageModel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.ResumeModel;
import obnefen.iboxt.models.ResumeSeriesModel;
import obnefen.iboxt.models.Season;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.models.SubTitleUserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's stored state behind one class: the settings and lists kept as JSON in the "PREF"
 * preferences, and the channels, movies, series and episodes kept in the Realm store.
 * <p>
 * The preferences keep what must outlive a playlist reload (favourite and locked names, resume
 * lists); the store keeps the rows of the current playlist, whose flags the load puts back from
 * the preferences.
 */
public class CategoryPreferences {

    private static final String PREFS_NAME = "PREF";

    private static CategoryPreferences instance;

    public final SharedPreferences preferences;
    public final Gson gson;
    public final Realm realm;
    /**
     * The preferences for an instance made with new (kind 0), the Realm store for the one
     * getInstance returns (kind 1).
     */
    public final Object store;

    private final Context context;

    public CategoryPreferences(Context context, int kind) {
        // Keeps the application context, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.gson = new Gson();
        // A Realm instance belongs to the thread that opened it. Calls that use realm must stay on
        // that thread.
        this.realm = Realm.getDefaultInstance();
        this.store = kind == 1 ? realm : preferences;
    }

    /**
     * One instance per application.
     */
    public static CategoryPreferences getInstance(Context context) {
        // Compared by identity. A different application context makes a new instance, which opens
        // its own Realm.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CategoryPreferences(context, 1);
        }
        return instance;
    }

    // =========================================================
    // Preferences: helpers
    // =========================================================

    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void putString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A new, changeable list; empty when nothing is stored.
     */
    private <T> List<T> getList(String key, Type type) {
        // Gson returns null for the empty default, which becomes an empty list here.
        List<T> list = gson.fromJson(getString(key, ""), type);
        return list == null ? new ArrayList<>() : list;
    }

    private void putList(String key, List<?> list) {
        putString(key, gson.toJson(list));
    }

    /**
     * The tokens keep the element type, so Gson builds model objects and not maps.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {
    }.getType();
    private static final Type CATEGORY_LIST = new TypeToken<List<CategoryModel>>() {
    }.getType();
    private static final Type RESUME_LIST = new TypeToken<List<ResumeModel>>() {
    }.getType();
    private static final Type RESUME_SERIES_LIST = new TypeToken<List<ResumeSeriesModel>>() {
    }.getType();
    private static final Type EPISODE_LIST = new TypeToken<List<EpisodeModel>>() {
    }.getType();
    private static final Type LANGUAGE_LIST = new TypeToken<List<LanguageModel>>() {
    }.getType();

    // =========================================================
    // Device, language and app info
    // =========================================================

    /**
     * "mobile", "amazon" or "tv"; null until the splash screen has looked at the device.
     */
    public String getPlaylistType() {
        return getString("playlist_type", null);
    }

    public void setPlaylistType(String type) {
        putString("playlist_type", type);
    }

    /**
     * The device type the app's server is told.
     */
    public String getAppType() {
        return getPlaylistType();
    }

    public int getMenuMode() {
        return preferences.getInt("menu_mode", 0);
    }

    public void setMenuMode(int mode) {
        putInt("menu_mode", mode);
    }

    /**
     * The code of the interface language; null until one is chosen.
     */
    public String getLanguage() {
        return getString("language", null);
    }

    public void setLanguage(String code) {
        putString("language", code);
    }

    /**
     * The languages the splash screen read from languages.json.
     */
    public List<LanguageModel> languages() {
        return getList("language_model", LANGUAGE_LIST);
    }

    /**
     * Set by DeviceUtils.setupDevice; empty before.
     */
    public String getMacAddress() {
        return getString("mac_address", "");
    }

    /**
     * The last app info the app's server sent; null before the first reply.
     */
    public AppInfoModel getAppInfo() {
        return gson.fromJson(getString("app_info", ""), AppInfoModel.class);
    }

    /**
     * Also keeps the device key the server gave this device, which the device-key screens show.
     */
    public void setAppInfo(AppInfoModel appInfo) {
        SharedPreferences.Editor editor = preferences.edit().putString("app_info", gson.toJson(appInfo));
        // A missing or empty key keeps the stored device_key. appInfo must not be null.
        if (appInfo.getDevice_key() != null && !appInfo.getDevice_key().isEmpty()) {
            editor.putString("device_key", appInfo.getDevice_key());
        }
        editor.apply();
    }

    // =========================================================
    // Playlist
    // =========================================================

    /**
     * Stores the playlist in use: its address, the server, the account and whether it is an M3U
     * list (then the server is the list's address and there is no account).
     */
    public void setPlaylist(String url, String server, String username, String password, boolean isM3u) {
        // One editor, so the five values are applied together.
        preferences.edit()
                .putString("playlist_url", url)
                .putString("server_url", server)
                .putString("username", username)
                .putString("password", password)
                .putBoolean("is_m3u", isM3u)
                .apply();
    }

    public String getServerUrl() {
        return getString("server_url", "");
    }

    public String getUsername() {
        return getString("username", "");
    }

    public String getPassword() {
        return getString("password", "");
    }

    /**
     * True for an M3U list: its categories are known by name, not by id, and it has no account.
     */
    public boolean isM3u() {
        return preferences.getBoolean("is_m3u", false);
    }

    /**
     * Keeps the hidden-category lists of each playlist apart.
     */
    public String getKeySuffix() {
        // Hidden-category keys end in the playlist address. With no playlist stored, the plain key
        // is used.
        return getString("playlist_url", "");
    }

    public String getUserAgent() {
        return getString("user_agent", null);
    }

    /**
     * Seconds, set when a playlist load succeeded.
     */
    public long getLastSync() {
        // 0 before any successful load.
        return preferences.getLong("last_playlist_date", 0L);
    }

    /**
     * How long a loaded M3U list is used before it is loaded again, from the automatic-update
     * setting: every time, every day, every two days.
     */
    public int getCacheHours() {
        // Index 1 gives 24 hours. An index outside 0 to 2 throws, and the settings dialog stores
        // only these three.
        return new int[] {0, 24, 48}[autoUpdateIndex()];
    }

    public int autoUpdateIndex() {
        return preferences.getInt("auto_update", 0);
    }

    // =========================================================
    // Categories
    // =========================================================

    public List<CategoryModel> getLiveCategories() {
        return getList("live_categories", CATEGORY_LIST);
    }

    public void saveLiveCategories(List<CategoryModel> categories) {
        putList("live_categories", categories);
    }

    /**
     * The VOD (movie) categories.
     */
    public List<CategoryModel> getVodCategories() {
        return getList("vod_categories", CATEGORY_LIST);
    }

    public void saveVodCategories(List<CategoryModel> categories) {
        putList("vod_categories", categories);
    }

    public List<CategoryModel> getSeriesCategories() {
        return getList("series_categories", CATEGORY_LIST);
    }

    public void saveSeriesCategories(List<CategoryModel> categories) {
        putList("series_categories", categories);
    }

    /**
     * Ids of the categories the user hid, per playlist.
     */
    public List<String> getHiddenLiveCategories() {
        return getList("invisible_live_categories" + getKeySuffix(), STRING_LIST);
    }

    public List<String> getHiddenVodCategories() {
        return getList("invisible_vod_categories" + getKeySuffix(), STRING_LIST);
    }

    public List<String> getHiddenSeriesCategories() {
        return getList("invisible_series_categories" + getKeySuffix(), STRING_LIST);
    }

    /**
     * The user's own channel groups, which follow the fixed entries of the live categories.
     */
    public List<String> getGroupNames() {
        return getList("group_names", STRING_LIST);
    }

    /**
     * Names of the channels in one of the user's groups.
     */
    public List getGroupChannels(String groupName) {
        // The key holds the group name, so channels stored under one name are not found under
        // another.
        return getList("group_" + groupName, STRING_LIST);
    }

    /**
     * Where the live screen was left: the category and the channel in it.
     */
    public int getCategoryPosition() {
        return preferences.getInt("live_category_pos", 0);
    }

    public void setCategoryPosition(int position) {
        putInt("live_category_pos", position);
    }

    public int getChannelPosition() {
        return preferences.getInt("live_channel_pos", 0);
    }

    public void setChannelPosition(int position) {
        putInt("live_channel_pos", position);
    }

    // =========================================================
    // Saved favourites, locks and resume points
    // =========================================================

    /**
     * Names of the favourite live channels, put back on the rows after each load.
     */
    public List<String> getSavedFavorites() {
        return getList("live_favorites", STRING_LIST);
    }

    public void saveFavorites(List<String> names) {
        putList("live_favorites", names);
    }

    /**
     * Names of the locked live channels, put back on the rows after each load.
     */
    public List<String> getSavedLocked() {
        return getList("live_locks", STRING_LIST);
    }

    public void saveLocked(List<String> names) {
        putList("live_locks", names);
    }

    public List<String> getFavoriteMovies() {
        return getList("movie_favorites", STRING_LIST);
    }

    public void setMovieFavorites(List<String> names) {
        putList("movie_favorites", names);
    }

    public List<String> getFavoriteSeries() {
        return getList("series_favorites", STRING_LIST);
    }

    public void setFavoriteSeries(List<String> seriesNames) {
        putList("series_favorites", seriesNames);
    }

    /**
     * The movies being watched, with where each was left.
     */
    public List<ResumeModel> getMovies() {
        return getList("resume_movies", RESUME_LIST);
    }

    public void saveMovies(List<ResumeModel> movies) {
        putList("resume_movies", movies);
    }

    /**
     * The series being watched, with the season and episode each was left at.
     */
    public List<ResumeSeriesModel> getSeries() {
        return getList("resume_series", RESUME_SERIES_LIST);
    }

    public void saveSeries(List<ResumeSeriesModel> series) {
        putList("resume_series", series);
    }

    /**
     * Where each episode was left, by a key of series, season and title; newest first.
     */
    public List<ResumeModel> getResumeList() {
        return getList("resume_list", RESUME_LIST);
    }

    public void saveResumeList(List<ResumeModel> resumes) {
        putList("resume_list", resumes);
    }

    /**
     * The episodes of the season the series screen started (provider playlists).
     */
    public List<EpisodeModel> getEpisodes() {
        return getList("episode_models", EPISODE_LIST);
    }

    // =========================================================
    // Parental control and player settings
    // =========================================================

    /**
     * Stores the default PIN when none is stored yet.
     */
    public void init() {
        if (!preferences.contains("parent_control")) {
            // Nothing is stored yet, so this writes the default "0000".
            putString("parent_control", getParentControl());
        }
    }

    public String getParentControl() {
        return getString("parent_control", "0000");
    }

    /**
     * 0 the app's own player, 1 VLC, 2 another external player.
     */
    public int getPlayerType() {
        return preferences.getInt("player_type", 0);
    }

    public boolean useExternalPlayer() {
        // Any type other than 0 counts as external.
        return getPlayerType() != 0;
    }

    /**
     * The container live streams are asked in: "ts" or "m3u8".
     */
    public String liveStreamFormat() {
        // The settings dialog stores "ts" for its first option and "m3u8" for any other.
        return getString("live_format", "ts");
    }

    public boolean isAllowProtocol() {
        return preferences.getBoolean("allow_protocol", false);
    }

    public int getSubtitleSize() {
        return preferences.getInt("subtitle_size", 20);
    }

    public void setSubtitleSize(int size) {
        putInt("subtitle_size", size);
    }

    /**
     * Colours as Color.parseColor reads them.
     */
    public String getSubtitleColor() {
        return getString("subtitle_color", "#FFFFFF");
    }

    public String getSubtitleBgColor() {
        // The default is fully transparent, since its alpha byte is 00.
        return getString("subtitle_bg_color", "#00000000");
    }

    public boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enabled", false);
    }

    public void setSubtitleEnabled(boolean enabled) {
        putBoolean("subtitle_enabled", enabled);
    }

    /**
     * The subtitle service's login; null before the first login.
     */
    public SubTitleUserModel getSubtitleUser() {
        return gson.fromJson(getString("subtitle_login", ""), SubTitleUserModel.class);
    }

    // =========================================================
    // Store: live channels
    // =========================================================

    /**
     * The channels of a category whose name contains the search text, whatever its case. Order 0
     * keeps the playlist's numbering, 1 is A-Z, 2 Z-A. archiveOnly keeps the channels with a
     * catch-up archive.
     */
    public RealmResults<EPGChannel> getChannels(CategoryModel category, String search, boolean m3u, int order, boolean archiveOnly) {
        RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
        filterByCategory(query, category, m3u);
        // Each filter narrows the query further, so search and archive apply within the category.
        if (search != null && !search.isEmpty()) {
            query.contains("name", search, Case.INSENSITIVE);
        }
        if (archiveOnly) {
            query.equalTo("tv_archive", 1);
        }
        if (order == 1) {
            query.sort("name", Sort.ASCENDING);
        } else if (order == 2) {
            query.sort("name", Sort.DESCENDING);
        } else {
            // Order 0 and any unknown order sort by num, ascending.
            query.sort("num");
        }
        return query.findAll();
    }

    /**
     * The channels named in the list (a group's channels) whose name contains the search text.
     */
    public RealmResults<EPGChannel> getChannelsFromList(String search, List names) {
        RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
        // names must hold only strings. Any other element makes toArray throw ArrayStoreException.
        query.in("name", (String[]) names.toArray(new String[0]));
        if (search != null && !search.isEmpty()) {
            query.contains("name", search, Case.INSENSITIVE);
        }
        return query.findAll();
    }

    public RealmResults<EPGChannel> recentChannels() {
        return realm.where(EPGChannel.class).equalTo("is_recent", true).findAll();
    }

    public ArrayList<String> getRecentChannelNames() {
        return names(recentChannels());
    }

    public RealmResults<EPGChannel> getLockedChannels() {
        return realm.where(EPGChannel.class).equalTo("is_locked", true).findAll();
    }

    public ArrayList<String> getFavorites() {
        // These are the flags on the current rows. getSavedFavorites is the list the preferences
        // keep across loads.
        return names(realm.where(EPGChannel.class).equalTo("is_favorite", true).findAll());
    }

    public ArrayList<String> getLocked() {
        return names(getLockedChannels());
    }

    private static ArrayList<String> names(List<EPGChannel> channels) {
        ArrayList<String> names = new ArrayList<>();
        for (EPGChannel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    /**
     * Marks the channel as recently watched, or no longer.
     */
    public void updateChannel(String name, boolean recent, CompletionCallback callback) {
        // The transaction runs on a background thread with its own Realm, r, and callback runs
        // only after success. Only the first channel with exactly this name changes.
        realm.executeTransactionAsync(r -> {
            EPGChannel channel = r.where(EPGChannel.class).equalTo("name", name).findFirst();
            if (channel != null) {
                channel.setIs_recent(recent);
            }
        }, callback::onComplete);
    }

    // =========================================================
    // Store: movies
    // =========================================================

    /**
     * The movies of a category (resume = being watched). Order 0
     * keeps the playlist's numbering, 1 puts the latest added first, 2 is A-Z, 3 Z-A.
     */
    public RealmResults<MovieModel> getMovies(CategoryModel category, boolean m3u, int order) {
        RealmQuery<MovieModel> query = realm.where(MovieModel.class);
        filterByCategory(query, category, m3u);
        sort(query, order, "added");
        return query.findAll();
    }

    /**
     * What a category holds, by its type: channels for a live one, movies for a VOD one, series for
     * a series one.
     */
    public RealmResults<?> findItems(CategoryModel category, boolean m3u, int order) {
        return findByType(category, m3u, order, false);
    }

    public MovieModel findMovieByName(String name) {
        return realm.where(MovieModel.class).equalTo("name", name).findFirst();
    }

    public MovieModel findMovieById(String streamId) {
        return realm.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
    }

    public void setMovieFavorite(String name, boolean favorite, CompletionCallback callback) {
        // As in updateChannel, only the first movie with the name changes, and callback runs only
        // on success.
        realm.executeTransactionAsync(r -> {
            MovieModel movie = r.where(MovieModel.class).equalTo("name", name).findFirst();
            if (movie != null) {
                movie.setIs_favorite(favorite);
            }
        }, callback::onComplete);
    }

    public ArrayList<String> getMovieFavorites() {
        ArrayList<String> names = new ArrayList<>();
        for (MovieModel movie : realm.where(MovieModel.class).equalTo("is_favorite", true).findAll()) {
            names.add(movie.getName());
        }
        return names;
    }

    /**
     * Records where a movie was left (recent true), or forgets it (recent false).
     */
    public void updateWatchProgress(String streamId, String tmdbId, boolean recent, long position, int percent, CompletionCallback callback) {
        realm.executeTransactionAsync(r -> {
            MovieModel movie = r.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
            if (movie != null) {
                movie.setIs_recent(recent);
                // Position, percent and TMDB id are written even when recent is false.
                movie.setTime(position);
                movie.setPro(percent);
                movie.setTmdb_id(tmdbId);
            }
        }, callback::onComplete);
    }

    /**
     * The movies being watched, as the resume list the preferences keep.
     */
    public ArrayList<ResumeModel> getMovieHistory() {
        ArrayList<ResumeModel> history = new ArrayList<>();
        for (MovieModel movie : realm.where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            ResumeModel resume = new ResumeModel();
            resume.setName(movie.getName());
            resume.setStream_id(movie.getStream_id());
            resume.setTmdb_id(movie.getTmdb_id());
            resume.setLast_position(movie.getTime());
            resume.setPro(movie.getPro());
            history.add(resume);
        }
        return history;
    }

    /**
     * The series being watched, with the season and episode each was left at, as the resume list
     * the preferences keep.
     */
    public ArrayList<ResumeSeriesModel> getSeriesHistory() {
        ArrayList<ResumeSeriesModel> history = new ArrayList<>();
        for (SeriesModel series : realm.where(SeriesModel.class).equalTo("is_recent", true).findAll()) {
            ResumeSeriesModel resume = new ResumeSeriesModel();
            resume.setName(series.getName());
            resume.setSeason_pos(series.getSeason_pos());
            resume.setEpisode_pos(series.getEpisode_pos());
            history.add(resume);
        }
        return history;
    }

    // =========================================================
    // Store: series and episodes
    // =========================================================

    /**
     * As getMovies; "latest" is the last change of the series.
     */
    public RealmResults<SeriesModel> getSeries(CategoryModel category, boolean m3u, int order) {
        RealmQuery<SeriesModel> query = realm.where(SeriesModel.class);
        filterByCategory(query, category, m3u);
        sort(query, order, "last_modified");
        return query.findAll();
    }

    /**
     * As findItems, with only the channels that keep a catch-up archive for a live category.
     */
    public RealmResults<?> findOtherItems(CategoryModel category, boolean m3u, int order) {
        return findByType(category, m3u, order, true);
    }

    private RealmResults<?> findByType(CategoryModel category, boolean m3u, int order, boolean archiveOnly) {
        // Any type other than LIVE or VOD is read as series.
        if (category.getType() == CategoryType.LIVE) {
            return getChannels(category, null, m3u, order, archiveOnly);
        }
        return category.getType() == CategoryType.VOD ? getMovies(category, m3u, order) : getSeries(category, m3u, order);
    }

    /**
     * Marks a series as favourite, or no longer.
     */
    public void setSeriesFavorite(String name, boolean favorite, CompletionCallback callback) {
        realm.executeTransactionAsync(r -> {
            SeriesModel series = r.where(SeriesModel.class).equalTo("name", name).findFirst();
            if (series != null) {
                series.setIs_favorite(favorite);
            }
        }, callback::onComplete);
    }

    /**
     * Names of the favourite series.
     */
    public ArrayList<String> getSeriesFavorites() {
        ArrayList<String> names = new ArrayList<>();
        for (SeriesModel series : realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll()) {
            names.add(series.getName());
        }
        return names;
    }

    /**
     * Records the season and episode a series was left at (recent true), or forgets it.
     */
    public void updateSeries(String name, boolean recent, int seasonPosition, int episodePosition, CompletionCallback callback) {
        realm.executeTransactionAsync(r -> {
            SeriesModel series = r.where(SeriesModel.class).equalTo("name", name).findFirst();
            if (series != null) {
                series.setIs_recent(recent);
                series.setSeason_pos(seasonPosition);
                series.setEpisode_pos(episodePosition);
            }
        }, callback::onComplete);
    }

    /**
     * The seasons of a series of an M3U list, in the order their episodes come, each with its
     * episodes.
     */
    public List<Season> getSeasons(String seriesName) {
        Map<String, Season> seasons = new LinkedHashMap<>();
        // The query is unsorted, so the seasons follow the episodes' store order.
        for (EpisodeModel episode : realm.where(EpisodeModel.class).equalTo("series_name", seriesName).findAll()) {
            String seasonName = episode.getSeason_name();
            // Episodes with the same season name join one season.
            Season season = seasons.get(seasonName);
            if (season == null) {
                // Seasons are numbered from 1 by first appearance and take the icon of their first
                // episode. Episodes in seasons A, A, B make A season 1 and B season 2.
                season = new Season(seasonName, seasons.size() + 1, episode.getStream_icon());
                seasons.put(seasonName, season);
            }
            season.getEpisodeModels().add(episode);
        }
        return new ArrayList<>(seasons.values());
    }

    // =========================================================
    // Store: shared query parts
    // =========================================================

    /**
     * The fixed entries are the recent, all, favourite and locked items; other categories match
     * by id, or by name for an M3U list (whose category ids are the names).
     */
    private static void filterByCategory(RealmQuery<?> query, CategoryModel category, boolean m3u) {
        // getId must not be null, because switching on a null string throws.
        switch (category.getId()) {
            case "resume_id":
                query.equalTo("is_recent", true);
                break;
            case "all_id":
                break;
            case "fav_id":
                query.equalTo("is_favorite", true);
                break;
            case "lock_id":
                query.equalTo("is_locked", true);
                break;
            default:
                if (m3u) {
                    // For an M3U list, the loader puts the group name in both category fields, so
                    // this matches the group.
                    query.equalTo("category_name", category.getId());
                } else {
                    query.equalTo("category_id", category.getId());
                }
        }
    }

    /**
     * Movies pass "added" and series pass "last_modified" as the field for latest first. Order 0
     * and any unknown order sort by num.
     */
    private static void sort(RealmQuery<?> query, int order, String latestField) {
        if (order == 1) {
            query.sort(latestField, Sort.DESCENDING);
        } else if (order == 2) {
            query.sort("name", Sort.ASCENDING);
        } else if (order == 3) {
            query.sort("name", Sort.DESCENDING);
        } else {
            query.sort("num");
        }
    }
}
