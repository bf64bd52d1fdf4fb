package app.task;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

import androidx.media3.common.Format;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.hc.client5.http.impl.IdleConnectionEvictor;
import org.apache.hc.core5.concurrent.FutureCallback;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.nio.support.classic.AbstractClassicEntityConsumer;
import org.apache.hc.core5.pool.ConnPoolControl;
import org.apache.hc.core5.util.TimeValue;

import app.channel.CallbackWrapper;
import audio.AudioEventListener;
import concurrent.PendingResult;
import concurrent.SettableResult;
import drm.DrmSessionEvent;
import drm.DrmSessionListener;
import emojiload.EmojiInitializer;
import events.VideoEventDispatcher;
import futures.FutureUtils;
import loader.ImageLoader;
import player.PlayerCore;
import player.SurfaceTransactions;
import support.EmojiConfigFactory;
import transaction.TransactionFactory;
import ui.SyncCompleteCallback;
import util.Checks;
import util.DeviceInfo;

/**
 * A Runnable carrying up to three arguments; kind fixes how each is cast, so callers must pass
 * values in the order that branch expects.
 */
public final class BackgroundTask implements Runnable {
    public final Object firstValue;
    public final Object secondValue;
    public final int kind;
    public final Object thirdValue;

    public BackgroundTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.firstValue = obj;
        this.secondValue = obj2;
        this.thirdValue = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FrameSink frameSink = (FrameSink) this.firstValue;
                frameSink.getClass();
                Format format = frameSink.inputFormat;
                // An error needs the input format; checkNotNull throws if no format has been set
                // yet instead of reporting a partial error.
                Checks.checkNotNull(format);
                VideoSinkError videoSinkError = new VideoSinkError((VideoFrameProcessingException) this.thirdValue, format);
                ((VideoSinkListener) this.secondValue).onError(videoSinkError);
                return;
            case 1:
                VideoEventDispatcher videoEventDispatcher = (VideoEventDispatcher) this.firstValue;
                videoEventDispatcher.getClass();
                int sdkInt = DeviceInfo.sdkInt;
                ((VideoEventListener) videoEventDispatcher.listener).onVideoInputFormatChanged((Format) this.secondValue, (DecoderReuseEvaluation) this.thirdValue);
                return;
            case 2:
                EmojiInitializer emojiInitializer = (EmojiInitializer) this.firstValue;
                ImageLoader imageLoader = (ImageLoader) this.secondValue;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.thirdValue;
                emojiInitializer.getClass();
                try {
                    // A null config means no font provider on the device, which goes to the
                    // failure path like any other exception.
                    androidx.emoji2.text.g emojiConfig = EmojiConfigFactory.create(emojiInitializer.context);
                    if (emojiConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.o_2 fontLoader = (androidx.emoji2.text.o_2) ((androidx.emoji2.text.i_2) emojiConfig.b);
                    synchronized (fontLoader.q) {
                        // The executor is handed over under the loader's lock so the background
                        // load runs on it.
                        fontLoader.s = threadPoolExecutor;
                    }
                    ((androidx.emoji2.text.i_2) emojiConfig.b).a(new androidx.emoji2.text.k_2(imageLoader, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    // On failure the listener is told and the executor is shut down, as nothing
                    // else will use it.
                    imageLoader.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 3:
                PendingResult pendingResult = (PendingResult) this.firstValue;
                SettableResult settableResult = (SettableResult) this.secondValue;
                CallbackWrapper callbackWrapper = (CallbackWrapper) this.thirdValue;
                Object value;
                try {
                    // The source future is already done here; cancellation, failure and success
                    // each settle the result exactly once.
                    value = FutureUtils.getDone(pendingResult);
                } catch (CancellationException unused) {
                    settableResult.cancel(false);
                    return;
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // The ExecutionException is unwrapped so callers see the real cause, keeping
                    // the wrapper only when it has none.
                    settableResult.setException(cause == null ? e : cause);
                    return;
                } catch (RuntimeException | Error e2) {
                    settableResult.setException(e2);
                    return;
                }
                try {
                    // A throw from the transform also fails the result instead of leaving it
                    // unset.
                    settableResult.set(SimpleBasePlayer.r((PendingResult) callbackWrapper.source, value));
                } catch (Throwable th2) {
                    settableResult.setException(th2);
                }
                return;
            case 4:
                androidx.fragment.app.z_2 audioEventSource = (androidx.fragment.app.z_2) this.firstValue;
                audioEventSource.getClass();
                int sdkVersion = DeviceInfo.sdkInt;
                ((AudioEventListener) audioEventSource.p_3).onAudioInputFormatChanged((Format) this.secondValue, (DecoderReuseEvaluation) this.thirdValue);
                return;
            case 5:
                PlayerCore playerCore = (PlayerCore) this.firstValue;
                playerCore.getClass();
                AttachedSurfaceControl rootSurfaceControl = ((SurfaceView) this.secondValue).getRootSurfaceControl();
                // Without a root surface control nothing is synchronized and the deferred action
                // is not run.
                if (rootSurfaceControl != null) {
                    SurfaceSyncGroup surfaceSyncGroup = androidx.media3.datasource.a_2.l();
                    playerCore.surfaceSyncGroup = surfaceSyncGroup;
                    // The sync group is stored before the action runs so completeSurfaceUpdate can
                    // find it; checkState throws if adding the root control fails.
                    Checks.checkState(surfaceSyncGroup.add(rootSurfaceControl, new SyncCompleteCallback()));
                    ((DeferredAction) this.thirdValue).run();
                    SurfaceTransactions.apply(rootSurfaceControl, TransactionFactory.create());
                    return;
                }
                return;
            case 6:
                AbstractClassicEntityConsumer.a((AbstractClassicEntityConsumer) this.firstValue, (ContentType) this.secondValue, (FutureCallback) this.thirdValue);
                return;
            case 7:
                DrmSessionEvent drmSessionEvent = (DrmSessionEvent) this.firstValue;
                int windowIndex = drmSessionEvent.windowIndex;
                Object drmListener = this.secondValue;
                Exception exc = (Exception) this.thirdValue;
                ((DrmSessionListener) drmListener).onDrmSessionManagerError(windowIndex, drmSessionEvent.mediaPeriodId, exc);
                return;
            default:
                IdleConnectionEvictor.a((TimeValue) this.firstValue, (ConnPoolControl) this.secondValue, (TimeValue) this.thirdValue);
                return;
        }
    }
}
