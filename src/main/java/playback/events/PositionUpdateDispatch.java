/*
 * Listener event that passes a PositionSnapshot, a window index and two positions to
 * onPositionUpdated.
 */
package playback.events;

import androidx.media3.common.util.ListenerSet;

public final class PositionUpdateDispatch implements ListenerSet.Event {
    public final PositionSnapshot snapshot;
    public final int windowIndex;
    public final long positionUs;
    public final long contentPositionUs;

    public PositionUpdateDispatch(PositionSnapshot snapshot, int windowIndex, long positionUs, long contentPositionUs){
        this.snapshot = snapshot;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
        this.contentPositionUs = contentPositionUs;
    }

    @Override
    public final void invoke(Object obj){
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        PositionSnapshot snapshot = this.snapshot;
        int windowIndex = this.windowIndex;
        long positionUs = this.positionUs;
        long contentPositionUs = this.contentPositionUs;
        // The three stored values go into the parameters named oldWindowIndex, oldPositionUs and
        // oldContentPositionUs, in that order.
        listener.onPositionUpdated(snapshot, windowIndex, positionUs, contentPositionUs);
    }
}
