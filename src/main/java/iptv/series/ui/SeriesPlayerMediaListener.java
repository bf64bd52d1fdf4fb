/*
 * Records playback diagnostics for SeriesPlayerActivity from ExoPlayer analytics events. The
 * decoder name, bandwidth, DRM scheme and resolution are stored in activity fields as display
 * strings; none are read back here.
 */
package iptv.series.ui;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import java.util.ListIterator;

public final class SeriesPlayerMediaListener implements AnalyticsListener {
    public final SeriesPlayerActivity activity;

    public SeriesPlayerMediaListener(SeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        activity.videoCodec = decoderName;
    }

    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int loadTime, long bytesLoaded, long bitrate) {
        // Bits per second are integer-divided by 1000: 800,500 gives "800 Kb/s". A zero estimate
        // leaves the last text in place.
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
        // Checks the first track format of every group; the last group carrying DRM init data
        // decides drmScheme, and groups without it change nothing.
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
        // Width and height are joined by "x", e.g. "1280x720".
        String resolution = videoSize.width + "x" + videoSize.height;
        activity.resolution = resolution;
    }
}
