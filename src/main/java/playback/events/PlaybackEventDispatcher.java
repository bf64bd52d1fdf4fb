/*
 * Listener event that maps an integer event type to a PlaybackEventListener callback; only type 4
 * is handled, and it calls onReady.
 */
package playback.events;

import androidx.media3.common.util.ListenerSet;

public final class PlaybackEventDispatcher implements ListenerSet.Event {

    public final int eventType;

    /**
     * Always builds a type 4 event, so invoke calls onReady.
     */
    public PlaybackEventDispatcher(PositionSnapshot event, int oldWindowIndex){
        this.eventType = 4;
    }

    public PlaybackEventDispatcher(int eventType){
        this.eventType = eventType;
    }

    @Override
    public final void invoke(Object obj) {
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        switch(eventType){
            case 4:
                listener.onReady();
                break;
            default:
                // The other event types have no listener callback.
                break;
        }
    }
}
