package playback.events;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.M_2;

import upstream.KeyListener;
import drm.DrmSessionListener;

/**
 * Lets one object be registered for all four listener interfaces at once.
 */
public interface CombinedPlayerListener extends Player.Listener, M_2, KeyListener, DrmSessionListener {
}
