/*
 * Bundles three callback roles behind one object holding a kind, a target and an extra value:
 * subtitle selection in four player screens, dispatch of media load events to listeners, and
 * playlist submission. onIndexSelected uses kind to pick the activity type and reads extra as the
 * fetched subtitle list. accept and invoke ignore kind and read target and extra as event data,
 * while submitPlaylist reads extra as the playlist id and target as the add-playlist form. Each
 * method casts the fields to what it needs, so an instance only fits the role it was built for.
 */
package app.channel;

import android.content.Context;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import core.ApiConstants;
import device.DeviceUtils;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.SubtitleModel;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;
import network.ApiClient;
import network.SubtitleApi;
import playback.events.PlaybackEventListener;
import playback.events.PositionSnapshot;
import security.HashUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PlayerCallbackHandler implements IndexSelectionListener, ListenerSet.Event, Consumer {
    /**
     * Selects the activity type in onIndexSelected: 1 MovieMobilePlayerActivity, 2
     * MoviePlayerActivity, 3 SeriesMobilePlayerActivity, and any other value SeriesPlayerActivity;
     * the other methods ignore it.
     */
    public final int kind;
    /**
     * The activity, event dispatcher, position snapshot or playlist form, depending on which
     * method uses this instance.
     */
    public final Object target;
    /**
     * The subtitle list, MediaLoadData or playlist id string, again depending on the method.
     */
    public final Object extra;

    /**
     * All four branches follow one path. Index 0 clears the text-track override. Otherwise list
     * entry index - 1 is checked: with no files, a no-subtitle toast is shown; with files, the
     * first file's id is downloaded, but only when a subtitle login is stored. Without a login the
     * choice is recorded and nothing else happens. For example, index 3 reads list entry 2, and
     * the value stored on the activity is read back for the file lookup, so both lookups use that
     * entry.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (this.kind) {
            case 1: {
                MovieMobilePlayerActivity activity = (MovieMobilePlayerActivity) this.target;
                activity.selectedSubtitleIndex = index;
                // Position 0 is "Default" (no subtitle) and list positions are offset by one, as
                // in the activities below.
                if (index == 0) {
                    activity.applyTrackOverride(null, C.TRACK_TYPE_TEXT);
                } else {
                    // extra must be the subtitle list; index maps to entry index - 1.
                    ArrayList subtitles = (ArrayList) this.extra;
                    // An index greater than the list size throws IndexOutOfBoundsException here,
                    // before any toast or download.
                    if (!((SubtitleModel.DataModel) subtitles.get(index - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        int fileId = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitles.get(activity.selectedSubtitleIndex - 1))
                                .getAttributesModel().getFileModels().get(0)).getFile_id();
                        // The stored login's token goes with the configured subtitle API url and
                        // the trimmed key into the download request.
                        if (activity.settings.getSubtitleUser() != null) {
                            String token = activity.settings.getSubtitleUser().getToken();
                            SubtitleApi.downloadSubtitle(activity, HashUtils.fileIdBody(fileId), ApiConstants.subtitleApiUrl, ApiConstants.subtitleApiKey.trim(), token);
                        }
                    } else {
                        Context applicationContext = activity.getApplicationContext();
                        Toast.makeText(applicationContext, activity.words.getNo_subtitle(), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 2: {
                MoviePlayerActivity activity = (MoviePlayerActivity) this.target;
                activity.selectedSubtitleIndex = index;
                if (index == 0) {
                    activity.applyTrackOverride(null, C.TRACK_TYPE_TEXT);
                } else {
                    ArrayList subtitles = (ArrayList) this.extra;
                    if (!((SubtitleModel.DataModel) subtitles.get(index - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        int fileId = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitles.get(activity.selectedSubtitleIndex - 1))
                                .getAttributesModel().getFileModels().get(0)).getFile_id();
                        if (activity.settings.getSubtitleUser() != null) {
                            String token = activity.settings.getSubtitleUser().getToken();
                            SubtitleApi.downloadSubtitle(activity, HashUtils.fileIdBody(fileId), ApiConstants.subtitleApiUrl, ApiConstants.subtitleApiKey.trim(), token);
                        }
                    } else {
                        Context applicationContext = activity.getApplicationContext();
                        Toast.makeText(applicationContext, activity.words.getNo_subtitle(), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 3: {
                SeriesMobilePlayerActivity activity = (SeriesMobilePlayerActivity) this.target;
                activity.selectedSubIndex = index;
                if (index == 0) {
                    activity.applyTrackSelection(null, C.TRACK_TYPE_TEXT);
                } else {
                    ArrayList subtitles = (ArrayList) this.extra;
                    if (!((SubtitleModel.DataModel) subtitles.get(index - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        int fileId = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitles.get(activity.selectedSubIndex - 1))
                                .getAttributesModel().getFileModels().get(0)).getFile_id();
                        if (activity.settings.getSubtitleUser() != null) {
                            String token = activity.settings.getSubtitleUser().getToken();
                            SubtitleApi.downloadSubtitle(activity, HashUtils.fileIdBody(fileId), ApiConstants.subtitleApiUrl, ApiConstants.subtitleApiKey.trim(), token);
                        }
                    } else {
                        Context applicationContext = activity.getApplicationContext();
                        Toast.makeText(applicationContext, activity.wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            // Any kind other than 1 to 3, including 0, lands here and expects a
            // SeriesPlayerActivity.
            default: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) this.target;
                activity.selectedSubIndex = index;
                if (index == 0) {
                    activity.applyTrackSelection(null, C.TRACK_TYPE_TEXT);
                } else {
                    ArrayList subtitles = (ArrayList) this.extra;
                    if (!((SubtitleModel.DataModel) subtitles.get(index - 1)).getAttributesModel().getFileModels().isEmpty()) {
                        int fileId = ((SubtitleModel.FileModel) ((SubtitleModel.DataModel) subtitles.get(activity.selectedSubIndex - 1))
                                .getAttributesModel().getFileModels().get(0)).getFile_id();
                        if (activity.settings.getSubtitleUser() != null) {
                            String token = activity.settings.getSubtitleUser().getToken();
                            SubtitleApi.downloadSubtitle(activity, HashUtils.fileIdBody(fileId), ApiConstants.subtitleApiUrl, ApiConstants.subtitleApiKey.trim(), token);
                        }
                    } else {
                        Context applicationContext = activity.getApplicationContext();
                        Toast.makeText(applicationContext, activity.wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Replays a downstream format change to one MediaSourceEventListener. The window index and
     * media period id come from the dispatcher held as target, and the MediaLoadData is held as
     * extra.
     */
    @Override
    public void accept(Object obj) {
        MediaSourceEventListener listener = (MediaSourceEventListener) obj;
        MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) this.target;
        int windowIndex = dispatcher.windowIndex;
        MediaLoadData mediaLoadData = (MediaLoadData) this.extra;
        listener.onDownstreamFormatChanged(windowIndex, dispatcher.mediaPeriodId, mediaLoadData);
    }

    /**
     * ListenerSet event: passes the position snapshot held as target and the MediaLoadData held as
     * extra to each listener it is invoked on.
     */
    @Override
    public void invoke(Object obj) {
        MediaLoadData mediaLoadData = (MediaLoadData) this.extra;
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        listener.onSnapshotChanged((PositionSnapshot) this.target, mediaLoadData);
    }

    /**
     * An invalid URL only shows a short toast. A valid one builds JSON from the lowercased MAC
     * address, the playlist id held as extra, the form's name, URL and type, the app type and the
     * app version. The encoded body is sent with request code 1000 and six hashes derived from the
     * device id.
     */
    public void submitPlaylist(boolean urlValid) {
        String playlistId = (String) this.extra;
        AddPlaylistFragment addPlaylistFragment = (AddPlaylistFragment) this.target;
        if (urlValid) {
            String macAddress = addPlaylistFragment.prefs.getMacAddress().toLowerCase();
            String playlistName = addPlaylistFragment.playlistName;
            String playlistUrl = addPlaylistFragment.playlistUrl;
            String playlistType = addPlaylistFragment.playlistType;
            String appType = addPlaylistFragment.prefs.getAppType();
            String version = MyApp.appVersion;
            JSONObject request = new JSONObject();
            try {
                request.put("mac_address", macAddress);
                request.put("playlist_id", playlistId);
                request.put("playlist_name", playlistName);
                request.put("playlist_url", playlistUrl);
                request.put("playlist_type", playlistType);
                request.put("app_type", appType);
                request.put("version", version);
            } catch (Exception e) {
            }
            String encodedBody = HashUtils.encodeJson(request);
            // One timestamp feeds every time-based hash, so those values are computed from the
            // same instant.
            long timestamp = System.currentTimeMillis();
            // Multiplication binds first, so concatenation appends the timestamp and then twice
            // the timestamp as digits: device id "abc" at 1000 ms hashes "abc10002000". Each hash
            // has its CR and LF characters removed.
            String deviceSignature = HashUtils.hash(DeviceUtils.getDeviceId(addPlaylistFragment.getContext()) + timestamp + 2L * timestamp).replaceAll("[\\n\\r]", "");
            // The hashes that follow combine the device id with the password, with the password
            // and timestamp, with the timestamp alone, and finally with nothing else; the last one
            // goes through secondaryHash.
            String passwordSignature = HashUtils.hash(DeviceUtils.getDeviceId(addPlaylistFragment.getContext()) + "___" + addPlaylistFragment.password).replaceAll("[\\n\\r]", "");
            String registerPlaylistTime = HashUtils.hash(DeviceUtils.getDeviceId(addPlaylistFragment.getContext()) + "___" + addPlaylistFragment.password + "__" + timestamp).replaceAll("[\\n\\r]", "");
            String registerPlaylistUser = HashUtils.hash(DeviceUtils.getDeviceId(addPlaylistFragment.getContext()) + timestamp).replaceAll("[\\n\\r]", "");
            String location = HashUtils.hash(DeviceUtils.getDeviceId(addPlaylistFragment.getContext())).replaceAll("[\\n\\r]", "");
            String household = HashUtils.secondaryHash(DeviceUtils.getDeviceId(addPlaylistFragment.getContext())).replaceAll("[\\n\\r]", "");
            ApiClient.sendRequest(addPlaylistFragment, 1000, new DataRequestBody(encodedBody), ApiConstants.apiBaseUrl, deviceSignature, passwordSignature, registerPlaylistTime, registerPlaylistUser, location, household);
            return;
        }
        Toast.makeText(addPlaylistFragment.context, addPlaylistFragment.words.getInvalid_url(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Arguments come in the order target, kind, extra, which differs from the field order.
     */
    public PlayerCallbackHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }
}
