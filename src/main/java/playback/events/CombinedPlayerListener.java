/*
 * Joins the player, media source, bandwidth meter and DRM session listener interfaces into one
 * type, so a single object can receive all four kinds of events.
 */
package playback.events;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public interface CombinedPlayerListener extends Player.Listener, MediaSourceEventListener, BandwidthMeter.EventListener, DrmSessionEventListener {
}
