/*
 * Runs one of several small UI actions on a target object, chosen by an integer kind set at
 * construction. Several kinds form one-second loops: each run lowers a counter on the target and
 * posts a runnable held in a field of the target through the target's Handler with postAtTime, one
 * second ahead. Other kinds invalidate an options menu or a view, move focus back to a list item,
 * show the soft keyboard, or turn a typed channel number into a channel switch. The target is cast
 * according to kind, so a mismatched pair throws ClassCastException, and unknown kinds do nothing.
 */
package app.task;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.media3.ui.PlayerView;

import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

import app.iptv.CategoryHelper;
import app.livetv.LiveTvBaseFragment;
import utils.ConfigUtils;

public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run(); the handled values are 2 through 8, 13 and 24.
     */
    public final int kind;
    /**
     * Its type depends on kind: an activity, a LiveTvBaseFragment, a PlayerView or a plain View.
     */
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6:
                MovieMobilePlayerActivity movieMobilePlayerActivity = (MovieMobilePlayerActivity) this.target;
                int movieSecondsLeft = movieMobilePlayerActivity.controlsHideDelay;
                // controlsHideDelay counts ticks of one second; at zero or below the controls hide and
                // no further tick is posted, which ends the loop.
                if (movieSecondsLeft < 1) {
                    movieMobilePlayerActivity.controlsLayout.setVisibility(View.GONE);
                    return;
                }
                // Example: starting from 3, runs at t, t+1s and t+2s lower the counter to 2, 1 and
                // 0, and the run at t+3s sees 0 and hides the controls.
                movieMobilePlayerActivity.controlsHideDelay = movieSecondsLeft - 1;
                long movieUptime = SystemClock.uptimeMillis();
                // postAtTime uses the uptimeMillis clock, so adding 1000 schedules the next tick
                // one second after this run.
                movieMobilePlayerActivity.handler.postAtTime(movieMobilePlayerActivity.hideControlsTask, movieUptime + 1000);
                return;
            case 13:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            case 24:
                ((PlayerView) this.target).invalidate();
                return;
            case 2:
                // Same countdown as kind 6, using hideCountdown and countdownRunnable on
                // countdownHandler.
                CatchUpPlayerActivity catchUpPlayerActivity = (CatchUpPlayerActivity) this.target;
                int catchUpSecondsLeft = catchUpPlayerActivity.hideCountdown;
                if (catchUpSecondsLeft < 1) {
                    catchUpPlayerActivity.controlsLayout.setVisibility(View.GONE);
                    return;
                }
                catchUpPlayerActivity.hideCountdown = catchUpSecondsLeft - 1;
                long catchUpUptime = SystemClock.uptimeMillis();
                catchUpPlayerActivity.countdownHandler.postAtTime(catchUpPlayerActivity.countdownRunnable, catchUpUptime + 1000);
                return;
            case 7:
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                // findViewHolderForAdapterPosition returns null when the item at focusPosition has
                // no bound view, for instance when it is off screen or not laid out yet, and then
                // focus is left unchanged.
                androidx.recyclerview.widget.RecyclerView.ViewHolder itemHolder = playlistActivity.playlistView.findViewHolderForAdapterPosition(playlistActivity.focusPosition);
                if (itemHolder != null) {
                    itemHolder.itemView.requestFocus();
                    return;
                }
                return;
            case 3:
                LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) this.target;
                // Unlike kinds 6 and 2, this branch always reposts. The panel hides only on the
                // run where the delay is exactly 0 and the panel is visible. After that the
                // counter goes negative, so the panel is not hidden again. Example: starting from
                // 2, runs see 2, 1 and 0, and the panel hides on the third run.
                if (liveTvBaseFragment.infoHideDelay == 0 && liveTvBaseFragment.infoPanel.getVisibility() == View.VISIBLE) {
                    liveTvBaseFragment.infoPanel.setVisibility(View.GONE);
                    liveTvBaseFragment.layoutMode = 2;
                    liveTvBaseFragment.setControlsVisible(false);
                }
                int remainingDelay = liveTvBaseFragment.infoHideDelay - 1;
                liveTvBaseFragment.infoHideDelay = remainingDelay;
                long liveUptime = SystemClock.uptimeMillis();
                liveTvBaseFragment.handler.postAtTime(liveTvBaseFragment.infoHideTask, 1000 + liveUptime);
                return;
            case 4:
                LiveTvBaseFragment epgChannelFragment = (LiveTvBaseFragment) this.target;
                Handler handler = epgChannelFragment.handler;
                EPGChannel selectedChannel = null;
                int selectedIndex = -1;
                // Drops any queued copy of this task before it is posted again at the end, so at
                // most one tick stays queued from here.
                handler.removeCallbacks(epgChannelFragment.numberJumpTask);
                // The lookup happens only on the tick where the countdown is exactly 0; the
                // counter then keeps falling below zero while the task is still reposted every
                // second.
                if (epgChannelFragment.numberJumpCountdown == 0) {
                    for (int index = 0; index < epgChannelFragment.channels.size(); index++) {
                        // Each number string goes through Integer.parseInt, so a non-numeric
                        // number throws NumberFormatException. The loop does not break, so with
                        // duplicates the last match wins: numbers 5, 12, 5 with 5 entered give
                        // index 2.
                        if (Integer.parseInt(((EPGChannel) epgChannelFragment.channels.get(index)).getNum()) == epgChannelFragment.enteredNumber) {
                            selectedChannel = (EPGChannel) epgChannelFragment.channels.get(index);
                            selectedIndex = index;
                        }
                    }
                    if (selectedChannel == null) {
                        // No match: the typed digits and label are cleared and a short toast shows
                        // the no-channels text from words.
                        epgChannelFragment.enteredDigits = "";
                        epgChannelFragment.channelNumberLabel.setText("");
                        epgChannelFragment.channelNumberLabel.setVisibility(View.GONE);
                        Toast.makeText(epgChannelFragment.getContext(), epgChannelFragment.words.getNo_channels(), Toast.LENGTH_SHORT).show();
                    } else {
                        epgChannelFragment.enteredDigits = "";
                        epgChannelFragment.channelNumberLabel.setText("");
                        epgChannelFragment.channelNumberLabel.setVisibility(View.GONE);
                        // A channel of a blocked category reached through the "all_id" category
                        // needs the PIN first (type 2, number entry); otherwise it is selected and
                        // the grid, EPG and info panel follow it.
                        if (((CategoryModel) epgChannelFragment.categoryModels.get(epgChannelFragment.categoryIndex)).getId().equalsIgnoreCase("all_id")
                                && CategoryHelper.containsCategory(epgChannelFragment.settings, selectedChannel.getCategory_id(), selectedChannel.getCategory_name())) {
                            epgChannelFragment.showChannelLockDialog(selectedChannel, selectedIndex, 2);
                        } else {
                            // channelIndex is set before selectChannel runs, so that call already
                            // sees the new index.
                            epgChannelFragment.channelIndex = selectedIndex;
                            epgChannelFragment.selectChannel(selectedChannel);
                            // On TV the grid jumps straight to the row; on other devices it
                            // scrolls smoothly to it.
                            if (ConfigUtils.isTv(epgChannelFragment.getContext())) {
                                epgChannelFragment.channelGrid.setSelectedPosition(selectedIndex);
                            } else {
                                epgChannelFragment.channelGrid.smoothScrollToPosition(selectedIndex);
                            }
                            // Cancels any pending stream start so that only the one queued by
                            // scheduleStream remains.
                            handler.removeCallbacks(epgChannelFragment.streamStartTask);
                            epgChannelFragment.scheduleStream(epgChannelFragment.streamId);
                            epgChannelFragment.updateChannelInfo(selectedIndex);
                            // The panel is shown again only in fullscreen and only when it is
                            // GONE.
                            if (epgChannelFragment.infoPanel.getVisibility() == View.GONE && epgChannelFragment.fullscreen) {
                                epgChannelFragment.infoPanel.setVisibility(View.VISIBLE);
                            }
                            // Clears the pending hide so that scheduleInfoHide restarts the hide
                            // delay from the channel switch.
                            handler.removeCallbacks(epgChannelFragment.infoHideTask);
                            epgChannelFragment.scheduleInfoHide();
                        }
                    }
                }
                epgChannelFragment.numberJumpCountdown--;
                long nextTick = SystemClock.uptimeMillis() + 1000L;
                handler.postAtTime(epgChannelFragment.numberJumpTask, nextTick);
                return;
            case 5:
                View view = (View) this.target;
                // Asks the input method manager for the soft keyboard on this view with the
                // SHOW_IMPLICIT flag.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 8:
                // Same countdown as kind 6, using controlsTimeout and hideControlsTask on the
                // activity's handler.
                SeriesMobilePlayerActivity seriesMobilePlayerActivity = (SeriesMobilePlayerActivity) this.target;
                int seriesSecondsLeft = seriesMobilePlayerActivity.controlsTimeout;
                if (seriesSecondsLeft < 1) {
                    seriesMobilePlayerActivity.controlsLayout.setVisibility(View.GONE);
                    return;
                }
                seriesMobilePlayerActivity.controlsTimeout = seriesSecondsLeft - 1;
                long seriesUptime = SystemClock.uptimeMillis();
                seriesMobilePlayerActivity.handler.postAtTime(seriesMobilePlayerActivity.hideControlsTask, seriesUptime + 1000);
                return;
        }
    }
}
