package app.task;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

import java.nio.MappedByteBuffer;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.hc.core5.http.nio.support.classic.AbstractClassicEntityProducer;

import app.iptv.CategoryHelper;
import app.livetv.EpgChannelFragment;
import app.livetv.LiveTvBaseFragment;
import appbase.BaseActivity;
import audio.AudioOutput;
import bandwidth.BandwidthMeter;
import bandwidth.MeterListener;
import bandwidth.PercentileWindow;
import checks.Validators;
import compat.ContextHelper;
import utils.ConfigUtils;
import drag.DragHelper;
import drm.DrmSession;
import drm.DrmSessionReference;
import drm.DrmTask;
import emoji.EmojiMetadata;
import fonthelp.FontHelper;
import fontrequest.FontResult;
import fonts.TypefaceFactory;
import loader.ImageLoader;
import loading.CountdownTask;
import metadata.MetadataReader;
import player.AnalyticsDispatcher;
import player.EventAction;
import player.PlayerCore;
import support.SettleRunnable;
import surface.VideoSurfaceHolder;
import surface.VideoSurfaceListener;
import textfield.ClearIconDelegate;
import textfield.TapDebouncer;
import trace.TraceSupport;
import ui.ControlBar;
import ui.PlayerOverlay;
import util.DeviceInfo;
import util.NetworkTypeListener;

/**
 * One Runnable shape for many small deferred jobs; kind selects the branch and fixes the type
 * target must have, and a mismatch throws ClassCastException when run.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.kind) {
            case 0:
                ((RetryCounter) this.target).pendingCount--;
                return;
            case 1:
                VideoSurfaceHolder videoSurfaceHolder = (VideoSurfaceHolder) this.target;
                Surface surface = videoSurfaceHolder.surface;
                if (surface != null) {
                    // Listeners hear about the surface before it is released, so they can detach
                    // while it is still valid.
                    for (VideoSurfaceListener videoSurfaceListener : (CopyOnWriteArrayList<VideoSurfaceListener>) videoSurfaceHolder.listeners) {
                        videoSurfaceListener.onVideoSurfaceDestroyed(surface);
                    }
                }
                SurfaceTexture surfaceTexture = videoSurfaceHolder.surfaceTexture;
                if (surfaceTexture != null) {
                    // The texture is released before the surface built on it, then both fields are
                    // cleared so a second run does nothing.
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                videoSurfaceHolder.surfaceTexture = null;
                videoSurfaceHolder.surface = null;
                return;
            case 6:
                MovieMobilePlayerActivity movieMobilePlayerActivity = (MovieMobilePlayerActivity) this.target;
                int movieSecondsLeft = movieMobilePlayerActivity.hideCountdown;
                // hideCountdown counts ticks of one second; at zero or below the controls hide and
                // no further tick is posted, which ends the loop.
                if (movieSecondsLeft < 1) {
                    movieMobilePlayerActivity.controlsLayout.setVisibility(8);
                    return;
                }
                movieMobilePlayerActivity.hideCountdown = movieSecondsLeft - 1;
                long uptimeMillis = SystemClock.uptimeMillis();
                // Reposts itself one second ahead, e.g. a count of 3 hides the controls on the
                // fourth run, about three seconds later.
                movieMobilePlayerActivity.countdownHandler.postAtTime(movieMobilePlayerActivity.countdownRunnable, uptimeMillis + 1000);
                return;
            case 23:
                ((ControlBar) this.target).refresh();
                return;
            case 17:
                androidx.lifecycle.B_2 lifecycleOwner = (androidx.lifecycle.B_2) this.target;
                Validators.requireNotNull(lifecycleOwner, "this$0");
                int resumedCount = lifecycleOwner.o;
                androidx.lifecycle.t_2 registry = lifecycleOwner.s;
                // Pause is only dispatched when no resume is pending; stop additionally needs the
                // other counter at zero and a pause already recorded.
                if (resumedCount == 0) {
                    lifecycleOwner.p = true;
                    registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (lifecycleOwner.b == 0 && lifecycleOwner.p) {
                    registry.d(androidx.lifecycle.l_2.ON_STOP);
                    lifecycleOwner.q = true;
                    return;
                }
                return;
            case 13:
                ((BaseActivity) this.target).invalidateOptionsMenu();
                return;
            case 14:
                androidx.activity.k_2 pendingHolder = (androidx.activity.k_2) this.target;
                Runnable runnable = pendingHolder.o;
                if (runnable != null) {
                    runnable.run();
                    // Cleared after running so the same pending runnable never runs twice.
                    pendingHolder.o = null;
                    return;
                }
                return;
            case 15:
                androidx.activity.m_2.b((androidx.activity.m_2) this.target);
                return;
            case 26:
                DrmSessionReference sessionReference = (DrmSessionReference) this.target;
                // The released flag makes this idempotent: a second run neither releases the
                // session again nor touches the manager's list.
                if (sessionReference.released) {
                    return;
                }
                DrmSession drmSession = sessionReference.session;
                if (drmSession != null) {
                    drmSession.release(sessionReference.eventDispatcher);
                }
                sessionReference.manager.references.remove(sessionReference);
                sessionReference.released = true;
                return;
            case 27:
                ((DrmTask) this.target).complete(null);
                return;
            case 24:
                ((PlayerView) this.target).invalidate();
                return;
            case 2:
                CatchUpPlayerActivity catchUpPlayerActivity = (CatchUpPlayerActivity) this.target;
                int catchUpSecondsLeft = catchUpPlayerActivity.hideCountdown;
                if (catchUpSecondsLeft < 1) {
                    catchUpPlayerActivity.controlsLayout.setVisibility(8);
                    return;
                }
                catchUpPlayerActivity.hideCountdown = catchUpSecondsLeft - 1;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                catchUpPlayerActivity.countdownHandler.postAtTime(catchUpPlayerActivity.countdownRunnable, uptimeMillis2 + 1000);
                return;
            case 18:
                ((com.google.android.material.timepicker.e_2) this.target).m();
                return;
            case 7:
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                // The holder is null when that row is not laid out, in which case focus is simply
                // left where it is.
                androidx.recyclerview.widget.RecyclerView.ViewHolder itemHolder = playlistActivity.playlistView.findViewHolderForAdapterPosition(playlistActivity.focusPosition);
                if (itemHolder != null) {
                    itemHolder.itemView.requestFocus();
                    return;
                }
                return;
            case 3:
                LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) this.target;
                // The panel hides only on the tick where the delay reaches exactly zero; the
                // counter keeps going negative afterwards and the tick is always reposted.
                if (liveTvBaseFragment.infoHideDelay == 0 && liveTvBaseFragment.infoPanel.getVisibility() == 0) {
                    liveTvBaseFragment.infoPanel.setVisibility(8);
                    liveTvBaseFragment.layoutMode = 2;
                    liveTvBaseFragment.setControlsVisible(false);
                }
                int remainingDelay = liveTvBaseFragment.infoHideDelay - 1;
                liveTvBaseFragment.infoHideDelay = remainingDelay;
                long uptimeMillis3 = SystemClock.uptimeMillis();
                liveTvBaseFragment.handler.postAtTime(liveTvBaseFragment.infoHideTask, 1000 + uptimeMillis3);
                return;
            case 10:
                ((ClearIconDelegate) this.target).setIconVisible(true);
                return;
            case 11:
                TapDebouncer tapDebouncer = (TapDebouncer) this.target;
                boolean popupShowing = tapDebouncer.autoCompleteView.isPopupShowing();
                tapDebouncer.updateState(popupShowing);
                // The new popup state is passed to updateState before being stored, so updateState
                // can still compare against the previous value.
                tapDebouncer.popupShowing = popupShowing;
                return;
            case 19:
                NetworkTypeListener networkTypeListener = (NetworkTypeListener) this.target;
                MeterListener meterListener = (MeterListener) networkTypeListener.listenerRef.get();
                if (meterListener != null) {
                    int networkType = networkTypeListener.monitor.getNetworkType();
                    BandwidthMeter bandwidthMeter = meterListener.meter;
                    synchronized (bandwidthMeter) {
                        int previousType = bandwidthMeter.networkType;
                        // Acts only on a first type or when resets are enabled, and only if the
                        // type changed or no country is known yet.
                        if ((previousType == 0 || bandwidthMeter.resetOnNetworkChange) && (previousType != networkType || bandwidthMeter.countryCode == null)) {
                            bandwidthMeter.networkType = networkType;
                            // Types 0, 1 and 8 keep their current estimate; only the other types
                            // reset it.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (bandwidthMeter.countryCode == null) {
                                    Context context = bandwidthMeter.context;
                                    int sdkLevel = DeviceInfo.sdkInt;
                                    String countryCode;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // Prefers the network country from the telephony service and
                                    // falls back to the locale's country when that is missing or
                                    // empty.
                                    if (context != null
                                            && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        countryCode = com.bumptech.glide.c.E(networkCountryIso);
                                    } else {
                                        countryCode = com.bumptech.glide.c.E(Locale.getDefault().getCountry());
                                    }
                                    bandwidthMeter.countryCode = countryCode;
                                }
                                bandwidthMeter.bitrateEstimate = bandwidthMeter.initialBitrateFor(networkType);
                                bandwidthMeter.clock.getClass();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // The elapsed time is reported only while transfers are active;
                                // otherwise zero, so idle time is not counted as a sample.
                                bandwidthMeter.notifyBandwidthSample(bandwidthMeter.activeTransfers > 0 ? (int) (elapsedRealtime - bandwidthMeter.sampleStartTime) : 0, bandwidthMeter.sampleBytes, bandwidthMeter.bitrateEstimate);
                                bandwidthMeter.sampleStartTime = elapsedRealtime;
                                bandwidthMeter.sampleBytes = 0L;
                                bandwidthMeter.totalBytes = 0L;
                                bandwidthMeter.totalElapsed = 0L;
                                PercentileWindow percentileWindow = bandwidthMeter.percentile;
                                // The percentile window is emptied so old samples from the
                                // previous network do not skew the new estimate.
                                percentileWindow.samples.clear();
                                percentileWindow.sortOrder = -1;
                                percentileWindow.nextIndex = 0;
                                percentileWindow.totalWeight = 0;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
            case 22:
                ((PlayerOverlay) this.target).update(false);
                return;
            case 9:
                SettleRunnable settleRunnable = (SettleRunnable) this.target;
                settleRunnable.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleRunnable.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // Keeps settling while the drag helper still moves; once it stops, the final state
                // is applied only if the state is still 2.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.r(settleRunnable.targetState);
                        return;
                    }
                    return;
                }
                settleRunnable.settle(settleRunnable.targetState);
                return;
            case 4:
                EpgChannelFragment epgChannelFragment = (EpgChannelFragment) this.target;
                Handler handler = epgChannelFragment.handler;
                // Removed first so only one pending tick exists even though this run reposts
                // itself below.
                handler.removeCallbacks(epgChannelFragment.channelNumberTask);
                if (epgChannelFragment.numberEntryDelay == 0) {
                    for (int index = 0; index < epgChannelFragment.channels.size(); index++) {
                        // Every channel is scanned and the last one whose number matches wins;
                        // getNum must parse as an int or this throws NumberFormatException.
                        if (Integer.parseInt(((EPGChannel) epgChannelFragment.channels.get(index)).getNum()) == epgChannelFragment.typedNumber) {
                            epgChannelFragment.selectedChannel = (EPGChannel) epgChannelFragment.channels.get(index);
                            epgChannelFragment.selectedIndex = index;
                        }
                    }
                    if (epgChannelFragment.selectedChannel == null) {
                        epgChannelFragment.typedDigits = "";
                        epgChannelFragment.numberView.setText("");
                        epgChannelFragment.numberView.setVisibility(8);
                        Toast.makeText(epgChannelFragment.j(), epgChannelFragment.labels.getNo_channels(), 0).show();
                    } else {
                        epgChannelFragment.typedDigits = "";
                        epgChannelFragment.numberView.setText("");
                        epgChannelFragment.numberView.setVisibility(8);
                        // Plays directly only when the "all_id" category is current and the
                        // channel's category is found; otherwise it only moves the selection and
                        // preview there.
                        if (((CategoryModel) epgChannelFragment.categories.get(epgChannelFragment.categoryIndex)).getId().equalsIgnoreCase("all_id")
                                && CategoryHelper.containsCategory(epgChannelFragment.settings, epgChannelFragment.selectedChannel.getCategory_id(), epgChannelFragment.selectedChannel.getCategory_name())) {
                            epgChannelFragment.playChannel(epgChannelFragment.selectedChannel, epgChannelFragment.selectedIndex, 2);
                        } else {
                            epgChannelFragment.showChannel(epgChannelFragment.selectedChannel);
                            if (ConfigUtils.isTvDevice(epgChannelFragment.j())) {
                                epgChannelFragment.channelGrid.setSelectedPosition(epgChannelFragment.selectedIndex);
                            } else {
                                epgChannelFragment.channelGrid.smoothScrollTo(epgChannelFragment.selectedIndex);
                            }
                            handler.removeCallbacks(epgChannelFragment.previewTask);
                            epgChannelFragment.loadEpg(epgChannelFragment.currentStream);
                            epgChannelFragment.highlightChannel(epgChannelFragment.selectedIndex);
                            if (epgChannelFragment.infoPanel.getVisibility() == 8 && epgChannelFragment.infoEnabled) {
                                epgChannelFragment.infoPanel.setVisibility(0);
                            }
                            handler.removeCallbacks(epgChannelFragment.infoHideTask);
                            epgChannelFragment.restartInfoTimer();
                        }
                    }
                }
                // The delay counts down once a second and the match is tried only on the tick
                // where it reaches zero.
                epgChannelFragment.numberEntryDelay--;
                long nextTick = SystemClock.uptimeMillis() + 1000L;
                handler.postAtTime(epgChannelFragment.channelNumberTask, nextTick);
                return;
            case 21:
                AudioOutput audioOutput = (AudioOutput) this.target;
                // The track is released once it has been idle for 300000 ms, that is five minutes,
                // and the idle time restarts at zero.
                if (audioOutput.idleDurationMs >= 300000) {
                    audioOutput.track.release();
                    audioOutput.idleDurationMs = 0L;
                    return;
                }
                return;
            case 25:
                AbstractClassicEntityProducer.a((AbstractClassicEntityProducer) this.target);
                return;
            case 12:
                ((TextInputLayout) this.target).q.requestLayout();
                return;
            case 28:
                ((PlayerCore) this.target).completeSurfaceUpdate();
                return;
            case 5:
                View view = (View) this.target;
                // Flag 1 asks for the keyboard implicitly, as InputMethodManager.SHOW_IMPLICIT.
                ContextHelper.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 16:
                buildEmojiTypeface();
                return;
            case 8:
                SeriesMobilePlayerActivity seriesMobilePlayerActivity = (SeriesMobilePlayerActivity) this.target;
                int seriesSecondsLeft = seriesMobilePlayerActivity.hideCountdown;
                if (seriesSecondsLeft < 1) {
                    seriesMobilePlayerActivity.controlsLayout.setVisibility(8);
                    return;
                }
                seriesMobilePlayerActivity.hideCountdown = seriesSecondsLeft - 1;
                long uptimeMillis5 = SystemClock.uptimeMillis();
                seriesMobilePlayerActivity.countdownHandler.postAtTime(seriesMobilePlayerActivity.countdownRunnable, uptimeMillis5 + 1000);
                return;
            case 20:
                AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) this.target;
                analyticsDispatcher.sendEvent(analyticsDispatcher.currentEventTime(), 1028, new EventAction(29));
                analyticsDispatcher.listeners.flushEvents();
                return;
            default:
                CountdownTask countdownTask = (CountdownTask) this.target;
                // Decrements under the lock; reaching zero finishes the task, and going below zero
                // records an IllegalStateException instead of finishing again.
                synchronized (countdownTask.lock) {
                    if (!countdownTask.cancelled) {
                        long remainingCount = countdownTask.remaining - 1;
                        countdownTask.remaining = remainingCount;
                        if (remainingCount <= 0) {
                            if (remainingCount < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                synchronized (countdownTask.lock) {
                                    countdownTask.error = illegalStateException;
                                }
                            } else {
                                countdownTask.finish();
                            }
                        }
                    }
                }
                return;
        }
    }

    /**
     * Loads the emoji font and its metadata, then reports success or failure to the current loader
     * callback; does nothing if that callback is gone.
     */
    private final void buildEmojiTypeface() {
        androidx.emoji2.text.o_2 metadataLoader = (androidx.emoji2.text.o_2) this.target;
        synchronized (metadataLoader.q) {
            if (metadataLoader.u == null) {
                return;
            }
        }
        try {
            FontResult fontResult = metadataLoader.c();
            int status = fontResult.status;
            // The empty synchronized block only acquires and releases the lock; a status of 2
            // still fails below because it is not 0.
            if (status == 2) {
                synchronized (metadataLoader.q) {
                }
            }
            if (status != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
            }
            EmojiMetadata emojiMetadata;
            try {
                int sdkInt = TraceSupport.sdkInt;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontHelper fontHelper = metadataLoader.p;
                Context fontContext = metadataLoader.b;
                fontHelper.getClass();
                Typeface typeface = TypefaceFactory.INSTANCE.createFromFonts(fontContext, new FontResult[]{fontResult}, 0);
                MappedByteBuffer buffer = com.bumptech.glide.c.t(metadataLoader.b, fontResult.uri);
                // Either the typeface or the mapped font file missing is treated as a failure and
                // reported through onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    emojiMetadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read under the lock because it may be cleared concurrently; b() runs
            // on both paths after reporting.
            synchronized (metadataLoader.q) {
                ImageLoader imageLoader = metadataLoader.u;
                if (imageLoader != null) {
                    imageLoader.onLoaded(emojiMetadata);
                }
            }
            metadataLoader.b();
        } catch (Throwable th) {
            synchronized (metadataLoader.q) {
                ImageLoader imageLoader2 = metadataLoader.u;
                if (imageLoader2 != null) {
                    imageLoader2.onFailed(th);
                }
            }
            metadataLoader.b();
        }
    }
}
