package utils;

import android.content.Context;

import obnefen.iboxt.models.LanguageModel;
import obnefen.iboxt.models.SubtitleModel;
import obnefen.iboxt.models.WordModels;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings read the same way by many screens: the interface texts of the chosen language, the
 * device type, stream addresses, time format and sort choices.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    /**
     * The texts of the stored language, else of English, else of the first language; empty texts
     * when no languages are stored yet.
     */
    public static WordModels getWords(Context context) {
        CategoryPreferences preferences = CategoryPreferences.getInstance(context);
        List<LanguageModel> languages = preferences.languages();
        String code = preferences.getLanguage();
        // The stored code is tried first, then English, and matching ignores case. A null stored
        // code matches nothing, since equalsIgnoreCase(null) is false.
        for (String wanted : new String[] {code, "en"}) {
            for (LanguageModel language : languages) {
                if (language.getCode().equalsIgnoreCase(wanted)) {
                    return language.getWords();
                }
            }
        }
        // This is reached only when neither code matches a stored language.
        return languages.isEmpty() ? new WordModels() : languages.get(0).getWords();
    }

    /**
     * The device type chosen at the first start or in the settings: TV (Amazon devices count as
     * TV) or mobile.
     */
    public static boolean isTv(Context context) {
        String type = CategoryPreferences.getInstance(context).getPlaylistType();
        // The constant comes first in equals, so a null type gives false and does not throw. Any
        // value other than these two is not TV.
        return "tv".equals(type) || "amazon".equals(type);
    }

    public static boolean isMobileLayout(Context context) {
        // An unknown or null type is therefore neither TV nor mobile.
        return "mobile".equals(CategoryPreferences.getInstance(context).getPlaylistType());
    }

    /**
     * Index, in the app info's playlist list, of the playlist last opened.
     */
    public static int getSelectedPlaylistIndex(Context context) {
        return CategoryPreferences.getInstance(context).preferences.getInt("playlist_index", 0);
    }

    /**
     * The provider's address of a movie.
     */
    public static String buildMovieUrl(String server, String username, String password, String streamId, String extension) {
        return join(server, "movie", username, password, streamId, extension);
    }

    /**
     * The provider's address of a series episode.
     */
    public static String buildStreamUrl(String server, String username, String password, String streamId, String extension) {
        return join(server, "series", username, password, streamId, extension);
    }

    private static String join(String server, String kind, String username, String password, String streamId, String extension) {
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + "/" + kind + "/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    /**
     * A playlist address of the form ".../playlist/CODE/VALUE".
     */
    public static boolean hasPlaylistPath(String url) {
        // The substring may be anywhere in the address, and nothing after it is checked.
        return url.contains("playlist/");
    }

    /**
     * The clock pattern of the time-format setting: 0 is 12-hour, 1 is 24-hour.
     */
    public static String getTimeFormat(Context context) {
        int format = CategoryPreferences.getInstance(context).preferences.getInt("time_format", 0);
        // Any stored value other than 1 gives the 12-hour pattern.
        return format == 1 ? "HH:mm" : "hh:mm a";
    }

    /**
     * The movie and series sort choices, in the order of the sort codes of
     * CategoryPreferences.getMovies: playlist order, latest, A-Z, Z-A.
     */
    public static ArrayList<String> getSortOptions(WordModels words) {
        // A position picked from this list is taken as a sort code, so reordering these entries
        // changes which sort is applied.
        ArrayList<String> options = new ArrayList<>();
        options.add(words.getString_default());
        options.add(words.getLatest());
        options.add(words.getSort_a_z());
        options.add(words.getSort_z_a());
        return options;
    }

    public static ArrayList<SubtitleModel.DataModel> toDataModels(List<SubtitleModel.DataModel> dataModels) {
        // Null gives an empty list, so callers can iterate without a check. Otherwise a new list
        // holds the same elements, so adding to or removing from it leaves the argument alone.
        return dataModels == null ? new ArrayList<>() : new ArrayList<>(dataModels);
    }
}
