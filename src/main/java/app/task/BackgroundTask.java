package app.task;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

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
            case 7:
                DrmSessionEventListener.EventDispatcher drmSessionEvent = (DrmSessionEventListener.EventDispatcher) this.firstValue;
                int windowIndex = drmSessionEvent.windowIndex;
                Object drmListener = this.secondValue;
                Exception exc = (Exception) this.thirdValue;
                ((DrmSessionEventListener) drmListener).onDrmSessionManagerError(windowIndex, drmSessionEvent.mediaPeriodId, exc);
                return;
        }
    }
}
