package app.task;

import android.os.Handler;

import androidx.media3.common.util.HandlerWrapper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the thread or queue that target belongs to; kind picks how target is cast, so
 * the two must be set together.
 */
public final class TaskExecutor implements Executor {
    public final int kind;
    public final Object target;

    public TaskExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((HandlerWrapper) this.target).post(runnable);
                return;
            // Any kind other than 0 treats target as a Handler, so an unknown kind with
            // another target fails with ClassCastException.
            default:
                ((Handler) this.target).post(runnable);
                return;
        }
    }
}
