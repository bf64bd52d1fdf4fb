/*
 * Runs one of several UI or background jobs, chosen by taskKind and applied to the object held in
 * target. Scroll tasks animate a container down to its content height and then repost themselves,
 * so the animation repeats. Progress tasks read a player's position and duration, update time
 * labels and a progress bar, and repost themselves every second until progress passes 98. The
 * remaining tasks either run a wrapped Runnable at background thread priority or open a toolbar's
 * overflow menu.
 */
package app.catchup;

import epg.EpgFragment;

import android.animation.ObjectAnimator;
import android.os.Process;

import androidx.appcompat.widget.Toolbar;

import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import device.DeviceUtils;

/**
 * Runnable whose work is selected by {@code taskKind}; {@code target} holds the object it acts on.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); a value with no matching case makes run() return without doing
     * anything.
     */
    public final int taskKind;
    /**
     * Each branch casts this to the type it expects, so pairing a kind with the wrong object type
     * throws ClassCastException when run() executes.
     */
    public final Object target;

    public DispatchRunnable(int taskKind, Object target) {
        this.taskKind = taskKind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Arrow cases never fall through, so each run executes exactly one branch.
        switch (taskKind) {
            case 0 -> {
                int initVal = 0;
                CatchUpFragment host = (CatchUpFragment) target;
                // Scrolls from the top (0) to the height of the container's first child, so each
                // cycle restarts at the top rather than continuing from the current offset.
                ObjectAnimator anim = ObjectAnimator.ofInt(host.binding.scrollContainer, "scrollY",
                        initVal,
                        host.binding.scrollContainer.getChildAt(0).getHeight());
                anim.setDuration(4000);
                anim.start();
                // Reposting after 5000 ms, against a 4000 ms animation, leaves a 1 s pause at the
                // bottom before the jump back to the top; the loop continues until this runnable
                // is removed from the handler.
                host.handler.postDelayed(this, 5000);
            }
            case 1 -> {
                CatchUpPlayerActivity host = (CatchUpPlayerActivity) target;
                try {
                    // While no player exists yet, the branch keeps polling every second instead of
                    // stopping, so updates begin once the player is set.
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.positionText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        // The bar takes this percentage of position over duration; the exact
                        // rounding depends on DeviceUtils.
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        // Once progress reaches 99 or more, nothing is reposted, which ends the
                        // self-scheduling loop; removeCallbacks also drops any pending post of the
                        // host's progressUpdater.
                        if (progress > 98) {
                            host.progressHandler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.progressHandler.postDelayed(this, 1000);
                        }
                    } else {
                        host.progressHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    // Any failure while reading the player or updating views resets the bar to 0
                    // but keeps polling, so a temporary error does not stop later updates.
                    host.progressBar.setProgress(0);
                    host.progressHandler.postDelayed(this, 1000);
                }
            }
            case 2 -> {
                // Lowers the priority of whichever thread runs this before delegating, and nothing
                // here restores it, so the background priority stays on that thread after target
                // returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) target).run();
            }
            case 4 -> {
                int initVal = 0;
                // Same repeating scroll as kind 0, but driven by the EPG fragment's scrollHandler.
                EpgFragment host = (EpgFragment) target;
                ObjectAnimator anim = ObjectAnimator.ofInt(host.binding.scrollContainer, "scrollY",
                        initVal,
                        host.binding.scrollContainer.getChildAt(0).getHeight());
                anim.setDuration(4000);
                anim.start();
                host.scrollHandler.postDelayed(this, 5000);
            }
            case 5 -> {
                // Same one-second progress polling as kind 1, using the movie mobile player's
                // labels, seek bar and handler.
                MovieMobilePlayerActivity host = (MovieMobilePlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.currentTimeText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressSeekBar.setProgress(progress);
                        if (progress > 98) {
                            host.handler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.handler.postDelayed(this, 1000);
                        }
                    } else {
                        host.handler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressSeekBar.setProgress(0);
                    host.handler.postDelayed(this, 1000);
                }
            }
            case 6 -> {
                // Same polling loop as kind 5, on the non-mobile movie player's fields.
                MoviePlayerActivity host = (MoviePlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.currentTimeText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressSeekBar.setProgress(progress);
                        if (progress > 98) {
                            host.handler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.handler.postDelayed(this, 1000);
                        }
                    } else {
                        host.handler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressSeekBar.setProgress(0);
                    host.handler.postDelayed(this, 1000);
                }
            }
            case 7 -> {
                // Same polling loop, writing to the series mobile player's progTxt and totalTxt
                // labels and its progressBar.
                SeriesMobilePlayerActivity host = (SeriesMobilePlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.progTxt.setText(DeviceUtils.formatTime(location, false, false));
                        host.totalTxt.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        if (progress > 98) {
                            host.handler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.handler.postDelayed(this, 1000);
                        }
                    } else {
                        host.handler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressBar.setProgress(0);
                    host.handler.postDelayed(this, 1000);
                }
            }
            case 8 -> {
                // Same polling loop as kind 7, on the non-mobile series player.
                SeriesPlayerActivity host = (SeriesPlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.progTxt.setText(DeviceUtils.formatTime(location, false, false));
                        host.totalTxt.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        if (progress > 98) {
                            host.handler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.handler.postDelayed(this, 1000);
                        }
                    } else {
                        host.handler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressBar.setProgress(0);
                    host.handler.postDelayed(this, 1000);
                }
            }
            case 27 -> {
                Toolbar host = (Toolbar) target;
                // Opens the toolbar's overflow menu directly, with no scheduling or retry.
                host.showOverflowMenu();
            }
        }
    }
}
