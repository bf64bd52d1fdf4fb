package playback.events;

import androidx.media3.common.Player;

import util.Consumer;

public final class PositionDiscontinuityDispatch implements Consumer {
    public final int discontinuityReason;

    /**
     * Only the reason is kept. The snapshot and both PositionInfo arguments are discarded, so
     * listeners receive the reason alone.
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
