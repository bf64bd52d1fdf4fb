/*
 * Adapts one object to many unrelated callback interfaces: each interface method casts the stored
 * target to the single type that use expects, then forwards to it or edits it. The callbacks cover
 * a live-TV category refresh, picking a video resize mode in the series player, subtitle cue
 * forwarding, saving a subtitle login, replacing stored series in a Realm transaction, accepting
 * keyboard content, player event fan-out, HTTP filter chaining and FLAC time-to-sample mapping.
 * The methods share nothing beyond the two final fields, so an instance only fits the callback
 * whose target type it was built with, and any other call fails its cast.
 */
package app.channel;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;

import app.movies.listeners.CategoryAdapter;
import app.movies.listeners.LiveTvFragment;
import com.google.gson.Gson;
import device.DeviceUtils;
import iptv.series.ui.ControlsHideRunnable;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.models.SubTitleUserModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;
import playback.events.PlaybackEventListener;
import playback.events.PositionSnapshot;
import utils.CategoryPreferences;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.EntityDetails;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.io.HttpFilterChain;
import org.apache.hc.core5.http.io.support.HttpServerFilterChainElement;
import org.apache.hc.core5.http.nio.AsyncDataConsumer;
import org.apache.hc.core5.http.nio.AsyncFilterChain;
import org.apache.hc.core5.http.nio.support.AsyncServerFilterChainElement;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.json.JSONObject;

public final class CallbackWrapper implements androidx.fragment.app.FragmentResultListener, ResolutionListener, ListenerSet.Event, Consumer, HttpFilterChain, AsyncFilterChain, io.realm.Realm.Transaction {
    // Selects which callback this instance serves where one interface is shared by several uses.
    public final int kind;
    /**
     * The object each callback casts and acts on; its required type differs per method, from a
     * fragment or activity to a list, media data or filter element.
     */
    public final Object target;

    /**
     * kind only matters in accept and invoke; every other method ignores it and relies on the
     * target type alone.
     */
    public CallbackWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Acts only when the result bundle holds a true "refresh" and a nonzero "type"; getInt yields
     * 0 when "type" is absent, so a refresh without a type is ignored. The rebuilt list is stored
     * on the fragment first and then handed to the adapter if one exists, so the fragment keeps
     * the new list even before its adapter is created.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        LiveTvFragment liveTvFragment = (LiveTvFragment) this.target;
        if (bundle.containsKey("refresh")) {
            boolean refresh = bundle.getBoolean("refresh");
            int type = bundle.getInt("type");
            if (refresh && type != 0) {
                ArrayList categoriesList = liveTvFragment.categories = liveTvFragment.collectNonEmptyCategories();
                CategoryAdapter categoryAdapter = liveTvFragment.categoryAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.categories = categoriesList;
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Maps the chosen index to an aspect ratio and resize mode. Index 0 keeps ratio 0 with mode 3.
     * Indexes 2 to 5 fix the ratio at 16/9, 16/10, 4/3 and 3/2 with mode 2. Index 1 and anything
     * above 5 fall to ratio 0 with mode 0. For example, index 3 sets the frame to 1.6, picks mode
     * 2 and shows entry 3 of the label list.
     */
    @Override
    public void onResolutionSelected(int index) {
        SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.target;
        seriesPlayerActivity.currentResolutionIndex = index;
        // The label list must have an entry for every index offered, or get(index) throws before any
        // view changes.
        String label = (String) DeviceUtils.aspectRatioLabels().get(index);
        int resizeMode = 3;
        float aspectRatio = 0.0f;
        if (index != 0) {
            if (index == 2) {
                aspectRatio = 1.7777778f;
                resizeMode = 2;
            } else if (index == 3) {
                aspectRatio = 1.6f;
                resizeMode = 2;
            } else if (index == 4) {
                aspectRatio = 1.3333334f;
                resizeMode = 2;
            } else if (index == 5) {
                aspectRatio = 1.5f;
                resizeMode = 2;
            } else {
                resizeMode = 0;
            }
        }
        seriesPlayerActivity.aspectFrame.setAspectRatio(aspectRatio);
        seriesPlayerActivity.playerView.setResizeMode(resizeMode);
        seriesPlayerActivity.resizeLabel.setText(label);
        seriesPlayerActivity.resizeLabel.setVisibility(View.VISIBLE);
        // The pending hide task is removed from the handler before a new one is made, so an older
        // queued task no longer runs. The new task is stored on the activity before run(), so the
        // next selection can cancel it in turn.
        ControlsHideRunnable controlsHideRunnable = seriesPlayerActivity.hideResizeLabelTask;
        seriesPlayerActivity.handler.removeCallbacks(controlsHideRunnable);
        seriesPlayerActivity.resizeLabelTimeout = 2;
        (seriesPlayerActivity.hideResizeLabelTask = new ControlsHideRunnable(seriesPlayerActivity, 1)).run();
    }

    /**
     * Every kind takes the same branch. The value is cast to CuesWithTiming first, so a non-cue
     * argument throws ClassCastException before anything is forwarded; otherwise it goes unchanged
     * to the target consumer.
     */
    @Override
    public void accept(Object obj) {
        int i = this.kind;
        CuesWithTiming timedCues = (CuesWithTiming) obj;
        switch (i) {
            default:
                ((Consumer) this.target).accept(timedCues);
                break;
        }
    }

    /**
     * A null response leaves the stored login untouched. Otherwise the JSON is parsed into
     * SubTitleUserModel and written back through the preferences' own Gson under "subtitle_login",
     * so only the fields the model declares are kept; apply() saves asynchronously.
     */
    public void onSubtitleLoginResponse(JSONObject object) {
        MainActivity mainActivity = (MainActivity) this.target;
        if (object != null) {
            SubTitleUserModel model = new Gson().fromJson(object.toString(), SubTitleUserModel.class);
            CategoryPreferences preferences = mainActivity.settingsStore;
            SharedPreferences.Editor editor = preferences.preferences.edit();
            editor.putString("subtitle_login", preferences.gson.toJson(model));
            editor.apply();
        }
    }

    /**
     * Runs inside the Realm transaction that receives this object, so deleting every SeriesModel
     * and inserting the target list commit together; the list replaces the stored series rather
     * than merging with them.
     */
    @Override
    public void execute(io.realm.Realm realm) {
        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm.insert((ArrayList) this.target);
    }

    /**
     * On API 25 and above, when flag bit 1 asks for read permission, the permission is requested
     * first and a failure rejects the content with false. The content info is then added to a copy
     * of the extras, or to a new Bundle when none was passed, so the caller's bundle is not
     * changed. The URI and description become a ClipData with source 2 (input method). The method
     * returns true only when performReceiveContent returns null, meaning nothing was left
     * unconsumed.
     */
    public boolean onCommitContent(InputContentInfoCompat content, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                content.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) content.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentInfoCompat contentInfo = content;
        ClipData data = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoCompat.Builder builder;
        builder = new ContentInfoCompat.Builder(data, 2);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(bundle);
        ContentInfoCompat payload = builder.build();
        return ViewCompat.performReceiveContent((AppCompatEditText) this.target, payload) == null;
    }

    /**
     * Calls one listener method chosen by kind and casts the target to match: 16 reports load
     * completed with MediaLoadData, 17 video disabled with DecoderCounters, 18 a player error with
     * PlaybackException, and 19 a video size change with VideoSize. Any other kind leaves the
     * listener uncalled.
     */
    @Override
    public void invoke(Object obj) {
        int i = this.kind;
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        switch (i) {
            case 16:
                listener.onLoadCompleted((MediaLoadData) this.target);
                break;
            case 17:
                listener.onVideoDisabled((DecoderCounters) this.target);
                break;
            case 18:
                listener.onPlayerError((PlaybackException) this.target);
                break;
            case 19:
                VideoSize videoSize = (VideoSize) this.target;
                listener.onVideoSizeChanged(videoSize);
                int width = videoSize.width;
                break;
            default:
                break;
        }
    }

    /**
     * Fixes kind at 16, so invoke reports onLoadCompleted with the given MediaLoadData; of the
     * arguments only mediaLoadData is stored.
     */
    public CallbackWrapper(PositionSnapshot eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.kind = 16;
        this.target = mediaLoadData;
    }

    /**
     * Lets a server filter element act as the next link of a classic chain by passing the same
     * request, trigger and context straight to its handle.
     */
    @Override
    public void proceed(ClassicHttpRequest classicHttpRequest, HttpFilterChain.ResponseTrigger responseTrigger, HttpContext httpContext) throws IOException, HttpException {
        ((HttpServerFilterChainElement) this.target).handle(classicHttpRequest, responseTrigger, httpContext);
    }

    /**
     * Async counterpart: the element's handle result is returned as the consumer for the request
     * body, and any IOException or HttpException it throws reaches the caller.
     */
    @Override
    public AsyncDataConsumer proceed(HttpRequest httpRequest, EntityDetails entityDetails, HttpContext httpContext, AsyncFilterChain.ResponseTrigger responseTrigger) throws IOException, HttpException {
        AsyncServerFilterChainElement asyncServerFilterChainElement = (AsyncServerFilterChainElement) this.target;
        return asyncServerFilterChainElement.handle(httpRequest, entityDetails, httpContext, responseTrigger);
    }

    /**
     * Converts microseconds to a FLAC sample number as timeUs * sampleRate / 1,000,000, clamped to
     * 0 .. totalSamples - 1. At 44100 Hz, 2,000,000 us gives 88200; a negative time gives 0, and a
     * time past the end gives the last sample.
     */
    public long timeUsToTargetTime(long timeUs) {
        FlacStreamMetadata seekMap = (FlacStreamMetadata) this.target;
        return Util.constrainValue(timeUs * seekMap.sampleRate / 1000000L, 0L, seekMap.totalSamples - 1L);
    }

    /**
     * Kind is taken as given and selects the invoke branch, so the target must be the type that
     * branch casts to.
     */
    public CallbackWrapper(PositionSnapshot eventTime, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Sets kind 20 and keeps only the target; eventTime and value are not stored.
     */
    public CallbackWrapper(PositionSnapshot eventTime, Object target, long value) {
        this.kind = 20;
        this.target = target;
    }
}
