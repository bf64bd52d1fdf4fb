/*
 * Handles clicks for many unrelated screens through one listener class. The action passed at
 * construction picks a branch, and target is cast to the type that branch expects, so a mismatched
 * pair fails with a ClassCastException on click. Actions 0 to 5 close or answer dialogs, including
 * the PIN check and the no-connection retry. Actions 6 and 7 show player controls and restart
 * their hide timers, actions 8 and 10 pop back stacks, and actions 9 and 11 toggle
 * picture-in-picture.
 */
package app.channel;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.livetv.LiveTvBaseFragment;
import obnefen.iboxt.livetv.LiveTvFragment;
import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

public final class ClickHandler implements View.OnClickListener {
    /**
     * The switch below handles actions 0 to 11. Any other value makes a click do nothing.
     */
    public final int action;
    /**
     * Its runtime type must match the chosen action, such as AddPlaylistFragment for 0 or
     * PinEntryFragment for 3.
     */
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((AddPlaylistFragment) this.target).closeListener.onClose();
                return;
            case 1:
                ((ContextMenuFragment) this.target).dismiss();
                return;
            case 2:
                ((ChannelSearchFragment) this.target).dismiss();
                return;
            case 3:
                // An empty entry reports onConfirm and never counts as a wrong PIN; the match
                // ignores case.
                PinEntryFragment pinEntryFragment = (PinEntryFragment) this.target;
                if (pinEntryFragment.pinField.getText().toString().isEmpty()) {
                    pinEntryFragment.callback.onConfirm();
                    return;
                } else if (pinEntryFragment.pin.equalsIgnoreCase(pinEntryFragment.pinField.getText().toString())) {
                    // The dialog is closed before the correct-PIN callback (onDismiss) runs, so the
                    // listener sees it already dismissed.
                    pinEntryFragment.dismiss();
                    pinEntryFragment.callback.onDismiss();
                    return;
                } else {
                    // A wrong PIN reports onCancel.
                    pinEntryFragment.callback.onCancel();
                    pinEntryFragment.pinField.setText("");
                    return;
                }
            case 4:
                ((DetailFragment) this.target).dismiss();
                return;
            case 5:
                // The no-connection dialog is dismissed first, then the wrapper's kind decides the
                // follow-up. Kind 0 resubmits an AddPlaylistFragment, and any other kind resets a
                // PlaylistActivity's selectedPosition to -1.
                NoConnectionFragment noConnectionFragment = (NoConnectionFragment) this.target;
                noConnectionFragment.dismiss();
                CallbackWrapper callbackWrapper = noConnectionFragment.listener;
                switch (callbackWrapper.kind) {
                    case 0:
                        AddPlaylistFragment addPlaylistFragment = (AddPlaylistFragment) callbackWrapper.target;
                        addPlaylistFragment.submitPlaylist(addPlaylistFragment.playlistId);
                        return;
                    default:
                        ((PlaylistActivity) callbackWrapper.target).selectedPosition = -1;
                        return;
                }
            case 6:
                CatchUpPlayerActivity catchUpPlayerActivity = (CatchUpPlayerActivity) this.target;
                // Hidden (GONE) controls are made VISIBLE; showing cancels the pending hide and
                // schedules a fresh one, so the controls hide again after the full delay.
                if (catchUpPlayerActivity.controlsLayout.getVisibility() == View.GONE) {
                    catchUpPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
                    catchUpPlayerActivity.countdownHandler.removeCallbacks(catchUpPlayerActivity.countdownRunnable);
                    catchUpPlayerActivity.showControls();
                    return;
                }
                // Any visible state, including INVISIBLE, ends as GONE.
                catchUpPlayerActivity.controlsLayout.setVisibility(View.GONE);
                return;
            case 7:
                LiveTvBaseFragment livePlayerFragment = (LiveTvBaseFragment) this.target;
                // The first tap only enters fullscreen. In fullscreen, a hidden info panel is
                // shown and its hide task is rescheduled, and a tap while the panel is visible
                // does nothing.
                if (!livePlayerFragment.fullscreen) {
                    livePlayerFragment.setFullscreen(true);
                    return;
                }
                if (livePlayerFragment.infoPanel.getVisibility() == View.GONE) {
                    livePlayerFragment.infoPanel.setVisibility(View.VISIBLE);
                    livePlayerFragment.handler.removeCallbacks(livePlayerFragment.infoHideTask);
                    livePlayerFragment.scheduleInfoHide();
                }
                return;
            case 8:
                ((Fragment) this.target).getParentFragmentManager().popBackStack();
                return;
            case 9:
                // isInPictureInPictureMode and picture-in-picture need API 26 (O), so on older
                // versions the click is ignored. Otherwise a click while in picture-in-picture
                // finishes the player and any other click enters it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                }
                MoviePlayerActivity moviePlayerActivity = (MoviePlayerActivity) this.target;
                if (moviePlayerActivity.isInPictureInPictureMode()) {
                    moviePlayerActivity.finish();
                    return;
                } else {
                    moviePlayerActivity.enterPictureInPicture();
                    return;
                }
            case 10:
                ((LiveTvFragment) this.target).requireActivity().getSupportFragmentManager().popBackStack();
                return;
            case 11:
                // Same picture-in-picture toggle and API 26 gate as action 9, for the series
                // player.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                }
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.target;
                if (seriesPlayerActivity.isInPictureInPictureMode()) {
                    seriesPlayerActivity.finish();
                    return;
                } else {
                    seriesPlayerActivity.enterPictureInPicture();
                    return;
                }
        }
    }
}
