/*
 * Copies player analytics into the fragment's info labels: decoder name, bandwidth estimate, DRM
 * scheme and video size. Each callback writes only its own label.
 */
package app.livetv;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.google.common.collect.UnmodifiableListIterator;

public final class PlayerInfoListener implements AnalyticsListener {
    public final LiveTvBaseFragment fragment;

    public PlayerInfoListener(LiveTvBaseFragment liveTvBaseFragment) {
        this.fragment = liveTvBaseFragment;
    }

    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.fragment.decoderLabel.setText(decoderName);
    }

    @Override
    public final void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrate) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // An estimate of zero or less leaves the last shown value in place. Integer division drops
        // the remainder, so 2499999 bits per second shows as "2499 Kb/s".
        if (bitrate > 0) {
            liveTvBaseFragment.bitrateLabel.setText((bitrate / 1000) + " Kb/s");
        }
    }

    @Override
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {
        Log.d("ExoPlayer", "DRM Session Acquired");
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // Only the first format of each track group is checked. When several groups carry DRM
        // data, the scheme of the last one stays on the label.
        UnmodifiableListIterator<Tracks.Group> listIterator = liveTvBaseFragment.player.getCurrentTracks().getGroups().listIterator(0);
        while (listIterator.hasNext()) {
            DrmInitData drmInitData = listIterator.next().getTrackFormat(0).drmInitData;
            if (drmInitData != null) {
                liveTvBaseFragment.drmLabel.setText(drmInitData.schemeType);
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        // Width and height in pixels, so 1920 by 1080 shows as "1920x1080".
        this.fragment.videoSizeLabel.setText(videoSize.width + "x" + videoSize.height);
    }
}
