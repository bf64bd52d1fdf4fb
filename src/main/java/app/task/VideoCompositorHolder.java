/*
 * Groups what a video frame pipeline is built from: a context, a frame release control,
 * composition effects and compositor settings. It also has mutable fields for a sink, a renderer,
 * a clock and a released flag. videoSink and renderer start null, and released starts false.
 */
package app.task;

import android.content.Context;

import androidx.media3.common.VideoCompositorSettings;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;
import androidx.media3.exoplayer.video.VideoSink;

import com.google.common.collect.ImmutableList;

public final class VideoCompositorHolder {
    public final Context context;
    public final VideoFrameReleaseControl releaseControl;
    public final ImmutableList compositionEffects;
    public final VideoCompositorSettings compositorSettings;
    public boolean released;
    public VideoSink videoSink;
    public MediaCodecVideoRenderer renderer;
    public Clock clock;

    public VideoCompositorHolder(Context context, VideoFrameReleaseControl releaseControl) {
        // Keeps the application context instead of the caller's, so holding this object does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
        this.releaseControl = releaseControl;
        // Starts with no composition effects, and the clock starts as Clock.DEFAULT.
        compositionEffects = ImmutableList.of();
        // Starts from library defaults.
        compositorSettings = VideoCompositorSettings.DEFAULT;
        clock = Clock.DEFAULT;
    }
}
