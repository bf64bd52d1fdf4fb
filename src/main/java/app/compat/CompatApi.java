/*
 * Static wrappers that each make one Android framework call: creating a WindowInsets.Builder
 * (empty or copied from existing insets), setting one inset type on a builder, setting an audio
 * capture policy, removing one MediaFormat key, and binding a service with a fixed set of flags.
 * The builder setters change the builder they are given and return nothing, so callers create a
 * builder first, apply the setters, then build it themselves.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.MediaFormat;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

public abstract class CompatApi {
    public static WindowInsets.Builder createInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder createInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    /**
     * The builder's own return value is dropped; the change lands on the builder that was passed
     * in.
     */
    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void applyAllowedCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }

    /**
     * Removes the "codecs-string" entry from this format in place.
     */
    public static void removeCodecsString(MediaFormat mediaFormat) {
        mediaFormat.removeKey("codecs-string");
    }

    /**
     * Returns bindService's result unchanged, and the connection's callbacks are delivered on the
     * given executor.
     */
    public static boolean bindServiceWithFlags(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        // The flags are combined with bitwise OR, which gives 4193, and are passed
        // straight to the executor form of bindService.
        return context.bindService(intent, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY | Context.BIND_IMPORTANT | Context.BIND_INCLUDE_CAPABILITIES, executor, connection);
    }
}
