/*
 * Defers a call to a DRM session listener as a Runnable. The constructor stores three values and a
 * kind code, and run() picks the action by kind. Only kind 7 acts: it reports a DRM session
 * manager error with the dispatcher's window index and media period id. Any other kind returns
 * without effect.
 */
package app.task;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class BackgroundTask implements Runnable {
    public final Object firstValue;
    public final Object secondValue;
    public final int kind;
    public final Object thirdValue;

    public BackgroundTask(Object firstValue, Object secondValue, Object thirdValue, int kind) {
        this.kind = kind;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // Kind 7 casts firstValue to the dispatcher, secondValue to the listener and
                // thirdValue to the exception, so other types throw ClassCastException.
                DrmSessionEventListener.EventDispatcher drmSessionEvent = (DrmSessionEventListener.EventDispatcher) this.firstValue;
                int windowIndex = drmSessionEvent.windowIndex;
                Object drmListener = this.secondValue;
                Exception exc = (Exception) this.thirdValue;
                ((DrmSessionEventListener) drmListener).onDrmSessionManagerError(windowIndex, drmSessionEvent.mediaPeriodId, exc);
                return;
        }
    }
}
