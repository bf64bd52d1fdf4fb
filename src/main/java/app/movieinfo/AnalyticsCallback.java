/*
 * Each Media3 analytics event that arrives overwrites one field of the movie player with its
 * latest value; the listener keeps no state of its own beyond the player reference.
 */
package app.movieinfo;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;

/**
 * Copies playback diagnostics into the movie player for its info dialog, as
 * SeriesMobileMediaListener does for episodes: decoder, bitrate, DRM scheme and resolution.
 */
public final class AnalyticsCallback implements AnalyticsListener {
    public final MovieMobilePlayerActivity activity;

    public AnalyticsCallback(MovieMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // A decoder set up again during playback replaces the earlier name.
        activity.videoCodec = decoderName;
    }

    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int loadTime, long bytesLoaded, long bitrate) {
        // Bits per second shown as whole Kb/s, e.g. 2,500,000 gives "2500 Kb/s".
        if (bitrate > 0) {
            // An estimate of zero leaves the last shown value in place.
            activity.bandwidth = bitrate / 1000 + " Kb/s";
        }
    }

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
        // Scans the player's current tracks, not the event; the last group whose first format
        // carries DRM data sets the scheme, and with none the earlier value stays.
        for (Tracks.Group group : activity.player.getCurrentTracks().getGroups()) {
            DrmInitData drmInit = group.getTrackFormat(0).drmInitData;
            if (drmInit != null) {
                activity.drmScheme = drmInit.schemeType;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        // Width by height, e.g. 1920 and 1080 give "1920x1080".
        activity.resolution = videoSize.width + "x" + videoSize.height;
    }
}
