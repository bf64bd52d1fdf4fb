/*
 * Runs the once-per-second hide countdowns of SeriesPlayerActivity, and mode picks which
 * countdown. Each run reads and decrements a countdown field on the activity, then reposts a task
 * taken from the activity 1000 ms ahead by uptime. Setting the field again while a task is pending
 * therefore extends the countdown.
 */
package iptv.series.ui;

import android.os.SystemClock;
import android.view.View;

import obnefen.iboxt.pages.series.SeriesPlayerActivity;

public final class ControlsHideRunnable implements Runnable {
    /**
     * 0 selects the controls countdown; any other value selects the resize-label countdown.
     */
    public final int mode;
    public final SeriesPlayerActivity activity;

    public ControlsHideRunnable(SeriesPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Countdown that ticks once per second. Mode 0 hides the controls when controlsTimeout reaches
     * 0, and any other mode hides the picture-format label. A timeout of 3 hides after about 3
     * seconds.
     */
    @Override
    public final void run() {
        SeriesPlayerActivity player = this.activity;
        switch (mode) {
            case 0:
                int remaining = player.controlsTimeout;
                if (remaining < 1) {
                    player.hideControls(false);
                    player.controlsLayout.setVisibility(View.GONE);
                    return;
                }
                player.controlsTimeout = remaining - 1;
                // Reposts the activity's hideControlsTask rather than this object, so the
                // countdown carries on through whatever task that field holds.
                player.handler.postAtTime(player.hideControlsTask, SystemClock.uptimeMillis() + 1000);
                return;
            default:
                int labelRemaining = player.resizeLabelTimeout;
                if (labelRemaining < 1) {
                    player.resizeLabel.setVisibility(View.GONE);
                    return;
                }
                player.resizeLabelTimeout = labelRemaining - 1;
                player.handler.postAtTime(player.hideResizeLabelTask, SystemClock.uptimeMillis() + 1000);
                return;
        }
    }
}
