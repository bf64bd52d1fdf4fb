package app.iptv;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiFactory;
import app.api.ApiService;
import app.callbacks.ResponseCallback;
import app.catchup.LoadContext;
import app.channel.DeviceKeyFragment;

import com.google.gson.Gson;

import core.ApiConstants;

import device.DeviceUtils;

import io.realm.Realm;

import network.ApiClient;

import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.WordModels;

import org.json.JSONObject;

import playlist.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import security.HashUtils;

import tasks.AsyncLoader;

import utils.CategoryPreferences;
import utils.ConfigUtils;

/**
 * Base of the screens that load a playlist. It asks the app's server for this device's app info
 * and hands it to the subclass's expiry check, and it runs the playlist load: for a provider
 * account the chain of category and stream requests, for an M3U list the download, parse and
 * split. The load ends in onPlaylistValidated(success).
 */
public abstract class BaseActivity extends AppCompatActivity implements ResponseCallback {

    /**
     * Request code of the app-info request, handed back to onResult.
     */
    public static final int APP_INFO_REQUEST = 2000;

    /**
     * Settings store built in onCreate; nothing in this class reads it before then.
     */
    public CategoryPreferences settingsStore;
    public WordModels words;
    public AppInfoModel appInfo;
    /**
     * Shared count of repeats: the app-info request in onResult and the M3U download in loadAll.
     * playUrl and handleSecondaryAction set it back to 0.
     */
    public int retryCount = 0;
    public boolean exitRequested = false;
    /**
     * Set once the screen finishes; the load steps then stop touching it.
     */
    public boolean finishing = false;
    public Realm realm;
    /**
     * Loader of the current M3U step; each new step replaces it.
     */
    public AsyncLoader asyncLoader;

    /**
     * Called only after the info has been stored in settingsStore and appInfo.
     */
    public abstract void onAppInfoReceived(AppInfoModel appInfo);

    /**
     * Goes on to the stored playlist, or to the playlist screen.
     */
    public abstract void openNextScreen();

    /**
     * The one end of both load paths, provider account and M3U list.
     */
    public abstract void onPlaylistValidated(boolean success);

    /**
     * The app-info request got no usable reply.
     */
    public abstract void onRetry();

    /**
     * The app-info request was answered; body is null when it failed.
     */
    public abstract void onRequestSent(DataRequestBody body);

    public abstract void showLoading();

    public abstract void hideLoading();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsStore = new CategoryPreferences(this, 0);
        words = ConfigUtils.getWords(this);
        // The info stored by the last successful request, so the screen has a value before the new
        // reply comes.
        appInfo = settingsStore.getAppInfo();
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void finish() {
        // Set before super.finish so callbacks that arrive during teardown already see it.
        finishing = true;
        super.finish();
    }

    // =========================================================
    // App info
    // =========================================================

    /**
     * Asks the app's server for this device's app info; the reply comes to onResult.
     */
    public void startNextStep() {
        showLoading();
        // The start screen imports the languages just before this first request.
        words = ConfigUtils.getWords(this);
        JSONObject object = new JSONObject();
        try {
            object.put("mac_address", settingsStore.getMacAddress());
            object.put("app_type", settingsStore.getAppType());
            object.put("version", MyApp.version);
        } catch (Exception e) {
        }
        // One timestamp feeds nonce, key and hw, so the headers of one request agree.
        long time = System.currentTimeMillis();
        String deviceId = DeviceUtils.getDeviceId(this);
        String deviceKey = ((SharedPreferences) settingsStore.preferences).getString("device_key", "");
        // The signature headers follow the other requests to the app's server (the hashes hold no line breaks).
        String nonce = HashUtils.hash(deviceId + time + time * 2);
        String payload = HashUtils.hash(deviceId + "___" + deviceKey);
        String key = HashUtils.hash(deviceId + "___" + deviceKey + "__" + time);
        String hw = HashUtils.hash(deviceId + time);
        String hw2 = HashUtils.hash(deviceId);
        String hw3 = HashUtils.secondaryHash(deviceId);
        // The body is encoded with HashUtils.encodeJson; onResult reads the reply with decodeJson.
        ApiClient.sendRequest(this, APP_INFO_REQUEST, new DataRequestBody(HashUtils.encodeJson(object)), ApiConstants.apiBaseUrl, nonce, payload, key, hw, hw2, hw3);
    }

    @Override
    public void onResult(DataRequestBody body, int code) {
        // Called before any check, so the subclass also hears of a null body.
        onRequestSent(body);
        AppInfoModel info = null;
        // A null body or data that will not decode throws here and leaves info null, which takes
        // the repeat path.
        try {
            info = new Gson().fromJson(HashUtils.decodeJson(body.getData()), new AppInfoTypeToken().getType());
        } catch (Exception e) {
        }
        // No reply, or one without app info: ask again twice, then tell the user.
        if (info == null) {
            onRetry();
            // With retryCount at 0 there are three requests in all: the first, then two repeats.
            if (retryCount < 2) {
                retryCount++;
                startNextStep();
            } else {
                hideLoading();
                Toast.makeText(this, words.getCheck_internet(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Stored before the subclass is told, so the next onCreate starts from this info.
        settingsStore.setAppInfo(info);
        appInfo = info;
        onAppInfoReceived(info);
    }

    /**
     * Shows the subscription message. Mode -1 means expired: its buttons only leave or reload;
     * other modes can continue.
     */
    public void showExpiryMessage(String title, int mode, String message) {
        DeviceKeyFragment dialog = new DeviceKeyFragment();
        dialog.titleValue = title;
        dialog.subtitleValue = message;
        dialog.mode = mode;
        dialog.context = this;
        dialog.dialogHelper = new LoadContext(0, mode, this);
        dialog.show(getSupportFragmentManager(), "fragment_device_key");
    }

    /**
     * The message's leave button.
     */
    public void openManagePage() {
        // Closes this activity and every one below it in the task.
        finishAffinity();
    }

    /**
     * The message's continue button.
     */
    public void handleMenuAction() {
        openNextScreen();
    }

    /**
     * The message's reload button.
     */
    public void handleSecondaryAction() {
        // Back to 0 so a manual reload gets its own two repeats.
        retryCount = 0;
        startNextStep();
    }

    // =========================================================
    // Playlist load
    // =========================================================

    /**
     * Stores the playlist and loads it: an address with username and password is a provider
     * account, any other address an M3U list.
     */
    public void playUrl(AppInfoModel.UrlModel playlist) {
        showLoading();
        retryCount = 0;
        // Spaces are dropped before parsing, e.g. "username= u" becomes "username=u".
        String url = playlist.getUrl().replaceAll(" ", "");
        Uri uri = Uri.parse(url);
        // Both markers are needed; an address with only one is loaded as an M3U list.
        if (url.contains("username=") && url.contains("password=")) {
            settingsStore.setPlaylist(url, uri.getScheme() + "://" + uri.getAuthority(), uri.getQueryParameter("username"), uri.getQueryParameter("password"), false);
            // The login and the category chain run side by side; the chain does not wait for the
            // login reply.
            provider().fetchPlaylist(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new LoginCallback(this));
            requestLiveCategories(this);
        } else {
            // For an M3U list the server URL is the whole list address, which loadAll downloads.
            settingsStore.setPlaylist(url, url, "", "", true);
            loadAll();
        }
    }

    /**
     * Ends the load; success false means the playlist could not be loaded.
     */
    public void endLoad(boolean success) {
        onPlaylistValidated(success);
    }

    public final ApiService provider() {
        // A new service is made on every call from the stored server URL, so a new playlist
        // applies to the next request.
        return ApiFactory.create(settingsStore.getServerUrl());
    }

    /**
     * Live categories, then VOD categories, then series categories.
     */
    public static void requestLiveCategories(BaseActivity activity) {
        // The second argument tells CategoryCallback which list answered: 0 live, 1 VOD, 2 series.
        activity.provider().getLiveCategories(activity.settingsStore.getUsername(), activity.settingsStore.getPassword()).enqueue(new CategoryCallback(activity, 0));
    }

    public void requestVodCategories() {
        provider().getVodCategories(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new CategoryCallback(this, 1));
    }

    public void requestSeriesCategories() {
        provider().getSeriesCategories(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new CategoryCallback(this, 2));
    }

    /**
     * Live streams, then VOD streams, then series; the saved favourites, locks and resume points
     * are written back onto the new rows.
     */
    public void requestLiveStreams() {
        // The last argument tells ApiCallback which step answered: 3, 5 and 1 in the first chain,
        // 4, 0 and 2 in the second.
        provider().getLiveStreams(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new ApiCallback(this, settingsStore.getSavedFavorites(), settingsStore.getSavedLocked(), 3));
    }

    public void requestVodStreams() {
        provider().getVodStreams(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new ApiCallback(this, settingsStore.getFavoriteMovies(), settingsStore.getResumeList(), 5));
    }

    public void requestSeries() {
        provider().getSeries(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new ApiCallback(this, settingsStore.getFavoriteSeries(), settingsStore.getSeries(), 1));
    }

    /**
     * The second chain of stream requests (live, VOD, series), after the first live request
     * failed or came back empty.
     */
    public void retryLiveStreams() {
        provider().getLiveStreams(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new ApiCallback(this, settingsStore.getSavedFavorites(), settingsStore.getSavedLocked(), 4));
    }

    public void retryVodStreams() {
        provider().getVodStreams(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new ApiCallback(this, settingsStore.getFavoriteMovies(), settingsStore.getResumeList(), 0));
    }

    public void retrySeries() {
        provider().getSeries(settingsStore.getUsername(), settingsStore.getPassword()).enqueue(new ApiCallback(this, settingsStore.getFavoriteSeries(), settingsStore.getSeries(), 2));
    }

    /**
     * Downloads and parses the M3U list; ContentSplitCallback splits it. A failed download is
     * tried twice more, then reported as wrong credentials.
     */
    public void loadAll() {
        AsyncLoader loader = new AsyncLoader(this, 2);
        asyncLoader = loader;
        loader.syncCallback = new ContentSplitCallback(this, 1);
        // The increment happens on every call. retryCount 0 or 1 gives kind 1, and 2 or more gives
        // kind 2, the credentials report.
        loader.loadedCallback = new ContentSplitCallback(this, retryCount++ < 2 ? 1 : 2);
        loader.execute(settingsStore.getServerUrl(), null);
    }

    /**
     * After the live channels: turns the M3U list's movies into rows, then ends the load.
     */
    public void loadM3uMovies() {
        AsyncLoader loader = new AsyncLoader(this, 1);
        asyncLoader = loader;
        // Handed the stored movie rows and the saved favourites and resume points.
        loader.syncCallback = new ListSyncCallback(this, realm.where(MovieModel.class).findAll(), settingsStore.getFavoriteMovies(), settingsStore.getResumeList(), 1);
        loader.loadedCallback = new ContentSplitCallback(this, 0);
        loader.execute(null, null);
    }

    /**
     * Stores the live categories of an M3U list: the fixed entries, then one per channel group.
     */
    public void applyChannels(List channels) {
        ArrayList<CategoryModel> categories = new ArrayList<>();
        // The fixed entries always come first and in this order; only live gets a lock entry.
        categories.add(new CategoryModel("resume_id", words.getRecently_viewed(), CategoryType.LIVE));
        categories.add(new CategoryModel("all_id", words.getAll(), CategoryType.LIVE));
        categories.add(new CategoryModel("fav_id", words.getFavorite(), CategoryType.LIVE));
        categories.add(new CategoryModel("lock_id", words.getLock(), CategoryType.LIVE));
        List<String> groups = new ArrayList<>();
        for (Object row : channels) {
            String group = ((EPGChannel) row).getCategory_name();
            // Each group is added once, in the order it first appears.
            if (!groups.contains(group)) {
                groups.add(group);
                categories.add(new CategoryModel(group, group, CategoryType.LIVE));
                String lowerCase = group.toLowerCase();
                // Names holding these words in any case also go to CategoryHelper.blockedIds;
                // nothing here removes entries from it.
                if (lowerCase.contains("adult") || lowerCase.contains("xxx") || lowerCase.contains("porn"))
                    CategoryHelper.blockedIds.add(group);
            }
        }
        settingsStore.saveLiveCategories(categories);
    }

    /**
     * Stores the VOD categories of an M3U list, as applyChannels does for live.
     */
    public void applyMovies(List movies) {
        ArrayList<CategoryModel> categories = new ArrayList<>();
        // VOD has three fixed entries and no lock entry.
        categories.add(new CategoryModel("resume_id", words.getResume_to_watch(), CategoryType.VOD));
        categories.add(new CategoryModel("all_id", words.getAll(), CategoryType.VOD));
        categories.add(new CategoryModel("fav_id", words.getFavorite(), CategoryType.VOD));
        List<String> groups = new ArrayList<>();
        for (Object row : movies) {
            String group = ((MovieModel) row).getCategory_name();
            if (!groups.contains(group)) {
                groups.add(group);
                categories.add(new CategoryModel(group, group, CategoryType.VOD));
                String lowerCase = group.toLowerCase();
                if (lowerCase.contains("adult") || lowerCase.contains("xxx") || lowerCase.contains("porn"))
                    CategoryHelper.blockedVodIds.add(group);
            }
        }
        settingsStore.saveVodCategories(categories);
    }

    /**
     * Stores the series categories of an M3U list, as applyMovies does for VOD, from its series
     * entries.
     */
    public void applySeries(List<ChannelItem> series) {
        ArrayList<CategoryModel> categories = new ArrayList<>();
        categories.add(new CategoryModel("resume_id", words.getRecently_viewed(), CategoryType.SERIES));
        categories.add(new CategoryModel("all_id", words.getAll(), CategoryType.SERIES));
        categories.add(new CategoryModel("fav_id", words.getFavorite(), CategoryType.SERIES));
        List<String> groups = new ArrayList<>();
        for (ChannelItem item : series) {
            if (!groups.contains(item.group)) {
                groups.add(item.group);
                categories.add(new CategoryModel(item.group, item.group, CategoryType.SERIES));
            }
        }
        settingsStore.saveSeriesCategories(categories);
    }
}
