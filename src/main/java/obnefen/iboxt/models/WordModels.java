/*
 * Holds the interface texts of one language as String fields that Gson fills by matching each
 * @SerializedName value against the keys of the parsed "words" object. Gson creates the instance
 * through the implicit no-argument constructor and writes the private fields by reflection, so no
 * setters are needed, and callers read the texts back through the getters. A key absent from the
 * JSON leaves its field null, and a JSON key that no annotation names is skipped. No field is
 * static, so each parse yields its own object and instances share no state.
 */
package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The interface texts of one language, read with Gson from the "words" object of that language's
 * entry in languages.json. A new instance holds null in every field until a parsed one replaces
 * it.
 */
public class WordModels implements Serializable {

    /**
     * A Java identifier cannot start with a digit, so the field carries a leading underscore while
     * the annotation keeps the key "12_hour_format". Gson matches on the annotation value alone,
     * so the field name only needs to be legal and unique.
     */
    @SerializedName("12_hour_format")
    private String _12_hour_format;

    /**
     * Each annotation value must appear once in the class. Two fields both naming "24_hour_format"
     * would make Gson throw IllegalArgumentException when it builds the adapter for this class,
     * before any text is read.
     */
    @SerializedName("24_hour_format")
    private String _24_hour_format;

    /**
     * Here the field and the key are spelled the same, but the annotation still fixes the key. The
     * match therefore holds whatever field-naming policy the Gson instance uses, and it survives a
     * rename of the field.
     */
    @SerializedName("account")
    private String account;

    @SerializedName("account_expired")
    private String account_expired;

    @SerializedName("add_m3u")
    private String add_m3u;

    @SerializedName("add_playlist")
    private String add_playlist;

    @SerializedName("add_to_favorite")
    private String add_to_favorite;

    /**
     * Declaration order plays no part in Gson's matching, so fields can be moved or regrouped
     * without changing which key fills which field.
     */
    @SerializedName("all")
    private String all;

    @SerializedName("allow_protocol")
    private String allow_protocol;

    @SerializedName("app_is_up_to_date")
    private String app_is_up_to_date;

    @SerializedName("app_status")
    private String app_status;

    @SerializedName("audio_track")
    private String audio_track;

    /**
     * A digit inside a key, as in "auto_update_2day", needs no underscore prefix on the field,
     * because only the first character of a Java identifier is barred from being a digit.
     */
    @SerializedName("auto_update_2day")
    private String auto_update_2day;

    @SerializedName("auto_update_everyday")
    private String auto_update_everyday;

    @SerializedName("auto_update_everytime")
    private String auto_update_everytime;

    @SerializedName("automatic")
    private String automatic;

    @SerializedName("cancel")
    private String cancel;

    @SerializedName("cant_add_this_movie")
    private String cant_add_this_movie;

    @SerializedName("cast")
    private String cast;

    @SerializedName("catch_up")
    private String catch_up;

    /**
     * The camel-case field name differs from its key "change_layout". Only the annotation string
     * decides the match, while the getter follows the field name as getChangeLayout.
     */
    @SerializedName("change_layout")
    private String changeLayout;

    @SerializedName("change_language")
    private String change_language;

    @SerializedName("change_playlist")
    private String change_playlist;

    @SerializedName("channel_added_to_fav")
    private String channel_added_to_fav;

    @SerializedName("channel_locked")
    private String channel_locked;

    @SerializedName("channel_locked_default")
    private String channel_locked_default;

    @SerializedName("channel_removed_from_fav")
    private String channel_removed_from_fav;

    @SerializedName("channel_unlocked")
    private String channel_unlocked;

    @SerializedName("channels")
    private String channels;

    @SerializedName("check_internet")
    private String check_internet;

    @SerializedName("clear_channel_header")
    private String clear_channel_header;

    @SerializedName("clear_history_channels")
    private String clear_history_channels;

    @SerializedName("clear_history_movies")
    private String clear_history_movies;

    @SerializedName("clear_history_series")
    private String clear_history_series;

    @SerializedName("clear_movie_header")
    private String clear_movie_header;

    @SerializedName("clear_series_header")
    private String clear_series_header;

    @SerializedName("confirm_pass_cant_empty")
    private String confirm_pass_cant_empty;

    @SerializedName("confirm_pass_not_matched")
    private String confirm_pass_not_matched;

    @SerializedName("confirm_password")
    private String confirm_password;

    @SerializedName("connect")
    private String connect;

    /**
     * If a language entry gives a number or boolean for a key, Gson's String adapter stores its
     * text, so 2 becomes "2" and true becomes "true". An object or array there makes parsing fail
     * with JsonSyntaxException, and an explicit JSON null leaves the field null.
     */
    @SerializedName("days")
    private String days;

    @SerializedName("delete")
    private String delete;

    @SerializedName("delete_playlist")
    private String delete_playlist;

    @SerializedName("deny")
    private String deny;

    @SerializedName("device_key")
    private String device_key;

    @SerializedName("edit")
    private String edit;

    @SerializedName("enable_subtitles")
    private String enable_subtitles;

    @SerializedName("enter_m3u")
    private String enter_m3u;

    @SerializedName("epg")
    private String epg;

    @SerializedName("exit")
    private String exit;

    @SerializedName("exit_description")
    private String exit_description;

    @SerializedName("expire_date")
    private String expire_date;

    @SerializedName("external_player")
    private String external_player;

    @SerializedName("favorite")
    private String favorite;

    @SerializedName("grid_layout")
    private String grid_layout;

    @SerializedName("hide_clock")
    private String hide_clock;

    @SerializedName("hide_live_category")
    private String hide_live_category;

    @SerializedName("hide_series_category")
    private String hide_series_category;

    @SerializedName("hide_vod_category")
    private String hide_vod_category;

    @SerializedName("home")
    private String home;

    @SerializedName("install_external_player")
    private String install_external_player;

    @SerializedName("invalid_url")
    private String invalid_url;

    @SerializedName("latest")
    private String latest;

    @SerializedName("list_layout")
    private String list_layout;

    @SerializedName("live")
    private String live;

    @SerializedName("live_sort")
    private String live_sort;

    @SerializedName("live_stream_format")
    private String live_stream_format;

    @SerializedName("live_tv")
    private String live_tv;

    @SerializedName("lock")
    private String lock;

    @SerializedName("mac_address")
    private String mac_address;

    /**
     * "movie" and "movies" are two distinct keys with two fields. A language entry that supplies
     * only one of them leaves the other null.
     */
    @SerializedName("movie")
    private String movie;

    @SerializedName("movie_is_added_to_fav")
    private String movie_is_added_to_fav;

    @SerializedName("movie_is_removed_from_fav")
    private String movie_is_removed_from_fav;

    @SerializedName("movies")
    private String movies;

    @SerializedName("mx_player")
    private String mx_player;

    @SerializedName("net_pass")
    private String net_pass;

    @SerializedName("new_pass_cant_empty")
    private String new_pass_cant_empty;

    @SerializedName("new_pass_length")
    private String new_pass_length;

    @SerializedName("new_software_update_available")
    private String new_software_update_available;

    @SerializedName("next_channel")
    private String next_channel;

    @SerializedName("no")
    private String no;

    @SerializedName("no_audio")
    private String no_audio;

    @SerializedName("no_channels")
    private String no_channels;

    @SerializedName("no_connection")
    private String no_connection;

    /**
     * Gson compares keys exactly and case-sensitively, so the string "no_epg_avaliable" must be
     * spelled the same way in every language entry. A language whose key differs by one letter
     * gets null here, while other languages still get their text.
     */
    @SerializedName("no_epg_avaliable")
    private String no_epg_avaliable;

    @SerializedName("no_episode")
    private String no_episode;

    @SerializedName("no_information")
    private String no_information;

    @SerializedName("no_movies")
    private String no_movies;

    @SerializedName("no_playlist_description")
    private String no_playlist_description;

    @SerializedName("no_recently_channels")
    private String no_recently_channels;

    @SerializedName("no_recently_movies")
    private String no_recently_movies;

    @SerializedName("no_recently_series")
    private String no_recently_series;

    @SerializedName("no_result")
    private String no_result;

    @SerializedName("no_subtitle")
    private String no_subtitle;

    @SerializedName("no_trailer")
    private String no_trailer;

    @SerializedName("ok")
    private String ok;

    @SerializedName("open_website")
    private String open_website;

    @SerializedName("parent_control")
    private String parent_control;

    @SerializedName("parent_pass_cant_empty")
    private String parent_pass_cant_empty;

    @SerializedName("parent_pass_changed")
    private String parent_pass_changed;

    @SerializedName("pass_incorrect")
    private String pass_incorrect;

    @SerializedName("password")
    private String password;

    @SerializedName("pay_with_google_pay")
    private String pay_with_google_pay;

    @SerializedName("pin_incorrect")
    private String pin_incorrect;

    @SerializedName("play")
    private String play;

    /**
     * play_back_error and play_back_error_description are keys distinct from playback_description.
     * Because matching is exact, the underscore inside "play_back" is part of the key, and a JSON
     * key written "playback_error" fills neither field.
     */
    @SerializedName("play_back_error")
    private String play_back_error;

    @SerializedName("play_back_error_description")
    private String play_back_error_description;

    @SerializedName("playback_description")
    private String playback_description;

    @SerializedName("playlist_expire_date")
    private String playlist_expire_date;

    @SerializedName("playlist_is_not_working")
    private String playlist_is_not_working;

    @SerializedName("playlist_name")
    private String playlist_name;

    @SerializedName("playlist_protected")
    private String playlist_protected;

    @SerializedName("port")
    private String port;

    @SerializedName("previous_channel")
    private String previous_channel;

    @SerializedName("put_m3u_link")
    private String put_m3u_link;

    @SerializedName("put_password")
    private String put_password;

    @SerializedName("put_pin_code")
    private String put_pin_code;

    @SerializedName("put_username")
    private String put_username;

    @SerializedName("rate_us")
    private String rate_us;

    @SerializedName("recent_channels_removed")
    private String recent_channels_removed;

    @SerializedName("recently_viewed")
    private String recently_viewed;

    @SerializedName("reload")
    private String reload;

    @SerializedName("reload_portal")
    private String reload_portal;

    @SerializedName("remove_favorites")
    private String remove_favorites;

    @SerializedName("resume")
    private String resume;

    /**
     * This key, like the others, is read literally. Changing it here without changing
     * languages.json leaves getResume_plyaback_from_ast_position returning null for every
     * language.
     */
    @SerializedName("resume_plyaback_from_ast_position")
    private String resume_plyaback_from_ast_position;

    @SerializedName("resume_to_watch")
    private String resume_to_watch;

    @SerializedName("retry")
    private String retry;

    @SerializedName("search")
    private String search;

    @SerializedName("search_by_title")
    private String search_by_title;

    @SerializedName("see_all")
    private String see_all;

    @SerializedName("select_all")
    private String select_all;

    @SerializedName("select_categories_you_want_to_hide")
    private String select_categories_you_want_to_hide;

    @SerializedName("select_device_type")
    private String select_device_type;

    @SerializedName("series")
    private String series;

    @SerializedName("settings")
    private String settings;

    @SerializedName("show_clock")
    private String show_clock;

    @SerializedName("skip")
    private String skip;

    @SerializedName("sort_a_z")
    private String sort_a_z;

    @SerializedName("sort_z_a")
    private String sort_z_a;

    @SerializedName("stop_playback")
    private String stop_playback;

    /**
     * str_continue and to_continue are separate keys filled independently. A language entry that
     * holds only one of them leaves the other field null.
     */
    @SerializedName("str_continue")
    private String str_continue;

    @SerializedName("str_edit_playlist")
    private String str_edit_playlist;

    @SerializedName("str_more_episodes")
    private String str_more_episodes;

    /**
     * Keys starting with str_ are matched with the prefix included. "str_yes" does not fill a bare
     * "yes", and no field in this class names a bare "yes" key, so such a key in the JSON is
     * ignored.
     */
    @SerializedName("str_no_lock_channels")
    private String str_no_lock_channels;

    @SerializedName("str_playlist_uploaded_successfully")
    private String str_playlist_uploaded_successfully;

    @SerializedName("str_search_category")
    private String str_search_category;

    @SerializedName("str_search_channels")
    private String str_search_channels;

    @SerializedName("str_update_playlist")
    private String str_update_playlist;

    @SerializedName("str_yes")
    private String str_yes;

    /**
     * "default" is a reserved word in Java and cannot be a field name, so the key is bound to
     * string_default and read through getString_default.
     */
    @SerializedName("default")
    private String string_default;

    @SerializedName("sub_remaining")
    private String sub_remaining;

    /**
     * The subtitel_ prefix is part of the three JSON keys for background, color and size, and it
     * must stay as written. The nearby "subtitle" and "subtitle_settings" are different keys with
     * their own fields.
     */
    @SerializedName("subtitel_background")
    private String subtitel_background;

    @SerializedName("subtitel_color")
    private String subtitel_color;

    @SerializedName("subtitel_size")
    private String subtitel_size;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("subtitle_settings")
    private String subtitle_settings;

    @SerializedName("time_format")
    private String time_format;

    @SerializedName("to_add_manage")
    private String to_add_manage;

    @SerializedName("to_continue")
    private String to_continue;

    @SerializedName("trailer")
    private String trailer;

    @SerializedName("trial_ended")
    private String trial_ended;

    @SerializedName("tv_mac_expired")
    private String tv_mac_expired;

    @SerializedName("update_now")
    private String update_now;

    @SerializedName("user_incorrect")
    private String user_incorrect;

    @SerializedName("username")
    private String username;

    @SerializedName("via_website")
    private String via_website;

    @SerializedName("vlc_player")
    private String vlc_player;

    /**
     * The class declares no serialVersionUID, so Java derives one from the class's shape,
     * including these private fields. Adding or removing a field changes that value, and an
     * instance serialized before the change then fails to deserialize with InvalidClassException.
     */
    @SerializedName("want_delete_playlist")
    private String want_delete_playlist;

    /**
     * If an instance is written with Gson's toJson, each field is emitted under its annotation
     * key. Null fields are left out unless the Gson instance was built with serializeNulls.
     */
    @SerializedName("want_external_player")
    private String want_external_player;

    /**
     * Adding a text needs a field whose key no other annotation uses, the same key in each
     * language's "words" object (or callers that accept null), and a getter. Reflection is the
     * only way a value reaches these private fields.
     */
    @SerializedName("xtreme_codes")
    private String xtreme_codes;

    /**
     * Getters only: the texts are never changed after parsing.
     */
    public String get_12_hour_format() {
        // Each getter hands back the field's reference as parsed, with no fallback text. When the
        // language entry lacked the key, the result is null, and the caller has to handle that
        // case.
        return _12_hour_format;
    }

    public String get_24_hour_format() {
        // Reads the field bound to "24_hour_format". The getter name copies the
        // underscore-prefixed field, not the key.
        return _24_hour_format;
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_expired() {
        return account_expired;
    }

    public String getAdd_m3u() {
        return add_m3u;
    }

    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getAdd_to_favorite() {
        return add_to_favorite;
    }

    public String getAll() {
        return all;
    }

    public String getAllow_protocol() {
        return allow_protocol;
    }

    public String getApp_is_up_to_date() {
        return app_is_up_to_date;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getAuto_update_2day() {
        return auto_update_2day;
    }

    public String getAuto_update_everyday() {
        return auto_update_everyday;
    }

    public String getAuto_update_everytime() {
        return auto_update_everytime;
    }

    public String getAutomatic() {
        return automatic;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCant_add_this_movie() {
        return cant_add_this_movie;
    }

    public String getCast() {
        return cast;
    }

    public String getCatch_up() {
        return catch_up;
    }

    /**
     * The getter name follows the camel-case field, so a search for the key "change_layout" finds
     * only the annotation and not this method.
     */
    public String getChangeLayout() {
        return changeLayout;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getChange_playlist() {
        return change_playlist;
    }

    public String getChannel_added_to_fav() {
        return channel_added_to_fav;
    }

    public String getChannel_locked() {
        return channel_locked;
    }

    public String getChannel_locked_default() {
        return channel_locked_default;
    }

    public String getChannel_removed_from_fav() {
        return channel_removed_from_fav;
    }

    public String getChannel_unlocked() {
        return channel_unlocked;
    }

    public String getChannels() {
        return channels;
    }

    public String getCheck_internet() {
        return check_internet;
    }

    public String getClear_channel_header() {
        return clear_channel_header;
    }

    public String getClear_history_channels() {
        return clear_history_channels;
    }

    public String getClear_history_movies() {
        return clear_history_movies;
    }

    public String getClear_history_series() {
        return clear_history_series;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getConfirm_pass_cant_empty() {
        return confirm_pass_cant_empty;
    }

    public String getConfirm_pass_not_matched() {
        return confirm_pass_not_matched;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getConnect() {
        return connect;
    }

    public String getDays() {
        return days;
    }

    public String getDelete() {
        return delete;
    }

    public String getDelete_playlist() {
        return delete_playlist;
    }

    public String getDeny() {
        return deny;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getEdit() {
        return edit;
    }

    public String getEnable_subtitles() {
        return enable_subtitles;
    }

    public String getEnter_m3u() {
        return enter_m3u;
    }

    public String getEpg() {
        return epg;
    }

    public String getExit() {
        return exit;
    }

    public String getExit_description() {
        return exit_description;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getExternal_player() {
        return external_player;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getGrid_layout() {
        return grid_layout;
    }

    public String getHide_clock() {
        return hide_clock;
    }

    public String getHide_live_category() {
        return hide_live_category;
    }

    public String getHide_series_category() {
        return hide_series_category;
    }

    public String getHide_vod_category() {
        return hide_vod_category;
    }

    public String getHome() {
        return home;
    }

    public String getInstall_external_player() {
        return install_external_player;
    }

    public String getInvalid_url() {
        return invalid_url;
    }

    public String getLatest() {
        return latest;
    }

    public String getList_layout() {
        return list_layout;
    }

    public String getLive() {
        return live;
    }

    public String getLive_sort() {
        return live_sort;
    }

    public String getLive_stream_format() {
        return live_stream_format;
    }

    public String getLive_tv() {
        return live_tv;
    }

    public String getLock() {
        return lock;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovie() {
        return movie;
    }

    public String getMovie_is_added_to_fav() {
        return movie_is_added_to_fav;
    }

    public String getMovie_is_removed_from_fav() {
        return movie_is_removed_from_fav;
    }

    public String getMovies() {
        return movies;
    }

    public String getMx_player() {
        return mx_player;
    }

    public String getNet_pass() {
        return net_pass;
    }

    public String getNew_pass_cant_empty() {
        return new_pass_cant_empty;
    }

    public String getNew_pass_length() {
        return new_pass_length;
    }

    public String getNew_software_update_available() {
        return new_software_update_available;
    }

    public String getNext_channel() {
        return next_channel;
    }

    /**
     * The bare key "no" fills this field, while its counterpart comes from "str_yes". The two keys
     * follow different patterns, so a language entry must carry both spellings for both answers to
     * be non-null.
     */
    public String getNo() {
        return no;
    }

    public String getNo_audio() {
        return no_audio;
    }

    public String getNo_channels() {
        return no_channels;
    }

    public String getNo_connection() {
        return no_connection;
    }

    /**
     * The field and this method keep the key's spelling. If the key in languages.json changes, the
     * annotation must change with it, while callers stay bound to this method name.
     */
    public String getNo_epg_avaliable() {
        return no_epg_avaliable;
    }

    public String getNo_episode() {
        return no_episode;
    }

    public String getNo_information() {
        return no_information;
    }

    public String getNo_movies() {
        return no_movies;
    }

    public String getNo_playlist_description() {
        return no_playlist_description;
    }

    public String getNo_recently_channels() {
        return no_recently_channels;
    }

    public String getNo_recently_movies() {
        return no_recently_movies;
    }

    public String getNo_recently_series() {
        return no_recently_series;
    }

    public String getNo_result() {
        return no_result;
    }

    public String getNo_subtitle() {
        return no_subtitle;
    }

    public String getNo_trailer() {
        return no_trailer;
    }

    public String getOk() {
        return ok;
    }

    public String getOpen_website() {
        return open_website;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getParent_pass_cant_empty() {
        return parent_pass_cant_empty;
    }

    public String getParent_pass_changed() {
        return parent_pass_changed;
    }

    public String getPass_incorrect() {
        return pass_incorrect;
    }

    public String getPassword() {
        return password;
    }

    public String getPay_with_google_pay() {
        return pay_with_google_pay;
    }

    public String getPin_incorrect() {
        return pin_incorrect;
    }

    public String getPlay() {
        return play;
    }

    /**
     * Paired with getPlay_back_error_description. Each reads its own key, so one can be null while
     * the other is set.
     */
    public String getPlay_back_error() {
        return play_back_error;
    }

    public String getPlay_back_error_description() {
        return play_back_error_description;
    }

    public String getPlayback_description() {
        return playback_description;
    }

    public String getPlaylist_expire_date() {
        return playlist_expire_date;
    }

    public String getPlaylist_is_not_working() {
        return playlist_is_not_working;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylist_protected() {
        return playlist_protected;
    }

    public String getPort() {
        return port;
    }

    public String getPrevious_channel() {
        return previous_channel;
    }

    public String getPut_m3u_link() {
        return put_m3u_link;
    }

    public String getPut_password() {
        return put_password;
    }

    public String getPut_pin_code() {
        return put_pin_code;
    }

    public String getPut_username() {
        return put_username;
    }

    public String getRate_us() {
        return rate_us;
    }

    public String getRecent_channels_removed() {
        return recent_channels_removed;
    }

    public String getRecently_viewed() {
        return recently_viewed;
    }

    public String getReload() {
        return reload;
    }

    public String getReload_portal() {
        return reload_portal;
    }

    public String getRemove_favorites() {
        return remove_favorites;
    }

    public String getResume() {
        return resume;
    }

    public String getResume_plyaback_from_ast_position() {
        return resume_plyaback_from_ast_position;
    }

    public String getResume_to_watch() {
        return resume_to_watch;
    }

    public String getRetry() {
        return retry;
    }

    public String getSearch() {
        return search;
    }

    public String getSearch_by_title() {
        return search_by_title;
    }

    public String getSee_all() {
        return see_all;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getSelect_categories_you_want_to_hide() {
        return select_categories_you_want_to_hide;
    }

    public String getSelect_device_type() {
        return select_device_type;
    }

    public String getSeries() {
        return series;
    }

    public String getSettings() {
        return settings;
    }

    public String getShow_clock() {
        return show_clock;
    }

    public String getSkip() {
        return skip;
    }

    public String getSort_a_z() {
        return sort_a_z;
    }

    public String getSort_z_a() {
        return sort_z_a;
    }

    public String getStop_playback() {
        return stop_playback;
    }

    public String getStr_continue() {
        return str_continue;
    }

    public String getStr_edit_playlist() {
        return str_edit_playlist;
    }

    public String getStr_more_episodes() {
        return str_more_episodes;
    }

    public String getStr_no_lock_channels() {
        return str_no_lock_channels;
    }

    public String getStr_playlist_uploaded_successfully() {
        return str_playlist_uploaded_successfully;
    }

    public String getStr_search_category() {
        return str_search_category;
    }

    public String getStr_search_channels() {
        return str_search_channels;
    }

    public String getStr_update_playlist() {
        return str_update_playlist;
    }

    public String getStr_yes() {
        return str_yes;
    }

    /**
     * Reads the text stored under the JSON key "default", not under a key named "string_default".
     * A languages.json entry that used "string_default" would be skipped by Gson.
     */
    public String getString_default() {
        return string_default;
    }

    public String getSub_remaining() {
        return sub_remaining;
    }

    /**
     * Each of the three subtitel_ getters reads its own field. Each one is null on its own
     * whenever its key is missing from the language entry.
     */
    public String getSubtitel_background() {
        return subtitel_background;
    }

    public String getSubtitel_color() {
        return subtitel_color;
    }

    public String getSubtitel_size() {
        return subtitel_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getTime_format() {
        return time_format;
    }

    public String getTo_add_manage() {
        return to_add_manage;
    }

    public String getTo_continue() {
        return to_continue;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getTrial_ended() {
        return trial_ended;
    }

    public String getTv_mac_expired() {
        return tv_mac_expired;
    }

    public String getUpdate_now() {
        return update_now;
    }

    public String getUser_incorrect() {
        return user_incorrect;
    }

    public String getUsername() {
        return username;
    }

    public String getVia_website() {
        return via_website;
    }

    public String getVlc_player() {
        return vlc_player;
    }

    public String getWant_delete_playlist() {
        return want_delete_playlist;
    }

    public String getWant_external_player() {
        return want_external_player;
    }

    /**
     * The class overrides neither equals nor hashCode. Two instances parsed from identical JSON
     * therefore compare unequal with equals, which falls back to Object identity.
     */
    public String getXtreme_codes() {
        return xtreme_codes;
    }
}
