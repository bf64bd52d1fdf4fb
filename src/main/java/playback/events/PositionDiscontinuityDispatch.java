/*
 * Listener event that forwards a position discontinuity reason to the PlaybackEventListener it is
 * invoked with.
 */
package playback.events;

import androidx.media3.common.Player;

import androidx.media3.common.util.ListenerSet;

public final class PositionDiscontinuityDispatch implements ListenerSet.Event {
    public final int discontinuityReason;

    /**
     * Keeps only the reason, the one value invoke passes on.
     */
    public PositionDiscontinuityDispatch(PositionSnapshot oldPosition, int discontinuityReason, Player.PositionInfo newPosition, Player.PositionInfo oldCopy){
        this.discontinuityReason = discontinuityReason;
    }

    @Override
    public final void invoke(Object obj) {
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        listener.onPositionDiscontinuity(discontinuityReason);
    }
}
