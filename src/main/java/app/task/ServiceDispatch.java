/*
 * Runs a VideoSink.Listener callback as a Runnable chosen by kind: kind 0 reports the first
 * rendered frame, and every other kind reports a dropped frame, on whatever thread runs it.
 */
package app.task;

import androidx.media3.exoplayer.video.VideoSink;

public final class ServiceDispatch implements Runnable {
    public final int kind;
    public final VideoSink.Listener listener;

    public ServiceDispatch(VideoSink frameSink, VideoSink.Listener videoSinkListener, int kind) {
        this.kind = kind;
        this.listener = videoSinkListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.onFirstFrameRendered();
                return;
            default:
                this.listener.onFrameDropped();
                return;
        }
    }
}
