package app.task;

import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;

/**
 * Holds a PlaybackVideoGraphWrapper so it can be passed around as a single reference.
 */
public final class OwnerRef {
    public final PlaybackVideoGraphWrapper owner;

    public OwnerRef(PlaybackVideoGraphWrapper owner) {
        this.owner = owner;
    }
}
