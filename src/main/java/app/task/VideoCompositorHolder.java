package app.task;

import android.content.Context;

import androidx.media3.common.VideoCompositorSettings;

import collect.BaseList;
import collect.FixedList;
import collect.ListCursor;
import util.TimeSource;

/**
 * Collects what a video sink needs; the application context is kept so an activity is not
 * retained.
 */
public final class VideoCompositorHolder {
    public final Context context;
    public final ChannelLockDialog listener;
    public final FixedList sourceFactory;
    public final VideoCompositorSettings compositorSettings;
    public boolean released;
    public VideoSink videoSink;
    public VideoRenderer renderer;
    public TimeSource fallbackState;

    public VideoCompositorHolder(Context context, ChannelLockDialog listener) {
        // getApplicationContext is used so the holder can outlive the caller's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
        ListCursor emptyCursor = BaseList.EMPTY_CURSOR;
        sourceFactory = FixedList.EMPTY;
        // Starts from library defaults; the empty cursor is fetched but not stored.
        compositorSettings = VideoCompositorSettings.DEFAULT;
        fallbackState = TimeSource.DEFAULT;
    }
}
