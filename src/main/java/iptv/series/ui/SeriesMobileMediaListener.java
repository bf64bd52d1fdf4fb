/*
 * Collects playback diagnostics for SeriesMobilePlayerActivity from ExoPlayer analytics events.
 * The decoder name, bandwidth, DRM scheme and resolution are written to activity fields as display
 * strings; nothing here reads them back.
 */
package iptv.series.ui;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

import java.util.ListIterator;

public final class SeriesMobileMediaListener implements AnalyticsListener {
    public final SeriesMobilePlayerActivity activity;

    public SeriesMobileMediaListener(SeriesMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        activity.videoCodec = decoderName;
    }

    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int loadTime, long bytesLoaded, long bitrate) {
        // The estimate is in bits per second and integer-divided by 1000, so 2,500,000 gives "2500
        // Kb/s"; a zero estimate keeps the previous text.
        if (bitrate > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(bitrate / 1000);
            sb.append(" Kb/s");
            activity.bandwidth = sb.toString();
        }
    }

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
        Log.d("ExoPlayer", "DRM Session Acquired");
        // Reads the first track of every group; the last group that carries DRM init data sets
        // drmScheme, and groups without it leave the value unchanged.
        ListIterator<Tracks.Group> listIterator = activity.player.getCurrentTracks().getGroups().listIterator(0);
        while (listIterator.hasNext()) {
            DrmInitData drmInit = listIterator.next().getTrackFormat(0).drmInitData;
            if (drmInit != null) {
                activity.drmScheme = drmInit.schemeType;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        // A 1920 by 1080 frame gives "1920x1080".
        String resolution = videoSize.width + "x" + videoSize.height;
        activity.resolution = resolution;
    }
}
