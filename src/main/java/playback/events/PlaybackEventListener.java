/*
 * Callbacks that the listener events in this package call. All but two have empty defaults, so an
 * implementer must supply only onPositionUpdated and onVideoSizeChanged.
 */
package playback.events;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaLoadData;

public interface PlaybackEventListener {

    default void onChannelSelected(String channelName){}

    default void onPositionDiscontinuity(int reason){}

    default void onPlayerError(PlaybackException error){}

    default void onReady(){}

    default void onVideoDisabled(DecoderCounters counters){}

    default void onPlayerAttached(Player newPlayer, AnalyticsListener.Events events){}

    default void onSnapshotChanged(PositionSnapshot event, MediaLoadData mediaLoadData) {}

    default void onLoadCompleted(MediaLoadData loadEventInfo) {}

    /**
     * Receives the snapshot, the window index and the two positions carried by
     * PositionUpdateDispatch.
     */
    void onPositionUpdated(PositionSnapshot event, int oldWindowIndex, long oldPositionUs, long oldContentPositionUs);

    void onVideoSizeChanged(VideoSize videoSize);
}
