package app.channel;

import android.os.Build;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;

import app.livetv.LiveTvBaseFragment;
import app.livetv.LiveTvPlayerFragment;
import app.playerui.AudioTrackAdapter;
import app.playerui.ControlsLayoutManager;
import app.playerui.PlayerControls;
import app.playerui.SettingViewHolder;
import app.playerui.TextTrackAdapter;
import app.textfield.ClearTextIconDelegate;
import app.textfield.PasswordToggleIconDelegate;
import app.textfield.TapDebouncer;
import obnefen.iboxt.R;
import obnefen.iboxt.livetv.LiveTvFragment;
import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

/**
 * One click listener shared by many screens: the action code picks the branch, and the target must
 * be the type that branch casts to, or the click throws ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each branch returns, so only one action runs per click.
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
                    // A wrong PIN clears the field so the next try starts empty.
                    pinEntryFragment.pinField.setText("");
                    return;
                }
            case 4:
                ((DetailFragment) this.target).dismiss();
                return;
            case 5:
                NoConnectionFragment noConnectionFragment = (NoConnectionFragment) this.target;
                // The no-connection dialog is dismissed first; then its wrapper type decides the
                // retry: type 0 resubmits the playlist with its stored id, and any other type
                // resets the activity's selected position to -1.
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
                // Visibility 8 is GONE and 0 is VISIBLE; showing cancels the pending hide and
                // schedules a fresh one, so the controls hide again after the full delay.
                if (catchUpPlayerActivity.controlsView.getVisibility() == 8) {
                    catchUpPlayerActivity.controlsView.setVisibility(0);
                    catchUpPlayerActivity.handler.removeCallbacks(catchUpPlayerActivity.hideControlsRunnable);
                    catchUpPlayerActivity.scheduleHideControls();
                    return;
                }
                catchUpPlayerActivity.controlsView.setVisibility(8);
                return;
            case 7:
                LiveTvBaseFragment livePlayerFragment = (LiveTvPlayerFragment) this.target;
                // The first tap only enters full screen; later taps reveal the hidden controls and
                // never hide them.
                if (!livePlayerFragment.isFullScreen) {
                    livePlayerFragment.setFullScreen(true);
                    return;
                }
                if (livePlayerFragment.controlsView.getVisibility() == 8) {
                    livePlayerFragment.controlsView.setVisibility(0);
                    livePlayerFragment.handler.removeCallbacks(livePlayerFragment.hideControlsRunnable);
                    livePlayerFragment.scheduleHideControls();
                }
                return;
            case 8:
                ((Fragment) this.target).getParentFragmentManager().popBackStack();
                return;
            case 9:
                // Picture-in-picture needs API 26, so older devices ignore the click.
                if (Build.VERSION.SDK_INT < 26) {
                    return;
                }
                MoviePlayerActivity moviePlayerActivity = (MoviePlayerActivity) this.target;
                // Tapping while already in picture-in-picture closes the player instead of
                // entering the mode again.
                if (moviePlayerActivity.isInPictureInPictureMode()) {
                    moviePlayerActivity.finish();
                    return;
                } else {
                    moviePlayerActivity.enterPipMode();
                    return;
                }
            case 10:
                ((LiveTvFragment) this.target).requireActivity().getSupportFragmentManager().popBackStack();
                return;
            case 11:
                if (Build.VERSION.SDK_INT < 26) {
                    return;
                }
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.target;
                if (seriesPlayerActivity.isInPictureInPictureMode()) {
                    seriesPlayerActivity.finish();
                    return;
                } else {
                    seriesPlayerActivity.enterPipMode();
                    return;
                }
            case 12:
                ClearTextIconDelegate clearTextDelegate = (ClearTextIconDelegate) this.target;
                EditText editText = clearTextDelegate.editText;
                // A delegate with no attached field does nothing, and the icon state is not
                // refreshed.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.refreshIconState();
                    return;
                }
                return;
            case 13:
                ((TapDebouncer) this.target).handleTap();
                return;
            case 14:
                PasswordToggleIconDelegate passwordDelegate = (PasswordToggleIconDelegate) this.target;
                if (passwordDelegate.editText != null) {
                    // The caret position is read before the transformation changes and restored
                    // afterwards, because swapping the transformation moves the cursor; -1 means
                    // there is no selection to restore.
                    int selectionEnd = passwordDelegate.editText.getSelectionEnd();
                    // A password transformation shows the text in clear; anything else, including
                    // none, masks it.
                    if (passwordDelegate.editText != null && (passwordDelegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshIconState();
                    return;
                }
                return;
            case 15:
                ((com.google.android.material.datepicker.l_2) this.target).T();
                throw null;
            case 16:
                PlayerControls controls = (PlayerControls) this.target;
                controls.setFullScreen(!controls.fullScreen);
                return;
            case 17:
                PlayerControls audioControls = ((AudioTrackAdapter) this.target).controls;
                Player player = audioControls.player;
                // Command 29 is Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS; without it the
                // click leaves the player and settings window untouched.
                if (player != null && player.isCommandAvailable(29)) {
                    TrackSelectionParameters trackSelectionParameters = audioControls.player.getTrackSelectionParameters();
                    // Track type 1 is audio: overrides are dropped and audio is re-enabled so the
                    // player picks the track itself.
                    audioControls.player.setTrackSelectionParameters(trackSelectionParameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                    String string = audioControls.getResources().getString(R.string.exo_track_selection_auto);
                    String[] subTexts = (String[]) audioControls.settingsAdapter.subTexts;
                    // Row 1 of the settings list is the audio entry, so its subtitle becomes the
                    // "auto" label.
                    subTexts[1] = string;
                    audioControls.settingsWindow.dismiss();
                    return;
                }
                return;
            case 18:
                SettingViewHolder settingViewHolder = (SettingViewHolder) this.target;
                int position = settingViewHolder.b();
                PlayerControls settingControls = settingViewHolder.controls;
                View anchorView = settingControls.settingsButton;
                // Row 0 opens speed, row 1 audio tracks, and any other row just closes the window.
                if (position == 0) {
                    settingControls.displaySettingsWindow(settingControls.speedAdapter, anchorView);
                    return;
                } else if (position == 1) {
                    settingControls.displaySettingsWindow(settingControls.audioTrackAdapter, anchorView);
                    return;
                } else {
                    settingControls.settingsWindow.dismiss();
                    return;
                }
            case 19:
                PlayerControls textControls = ((TextTrackAdapter) this.target).controls;
                Player player2 = textControls.player;
                if (player2 != null && player2.isCommandAvailable(29)) {
                    // Track type 3 is text: overrides are cleared, and ignoring every selection
                    // flag except forced (-3 clears bit 1) together with no preferred language or
                    // role leaves subtitles off unless forced.
                    textControls.player.setTrackSelectionParameters(textControls.player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(-3).setPreferredTextLanguage(null).setPreferredTextRoleFlags(0).build());
                    textControls.settingsWindow.dismiss();
                    return;
                }
                return;
            default:
                ControlsLayoutManager layoutManager = (ControlsLayoutManager) this.target;
                // Hide timers are reset before either animation starts so a pending hide cannot
                // cut across it.
                layoutManager.resetHideCallbacks();
                if (view.getId() == 2131427661) {
                    layoutManager.showAnimator.start();
                } else if (view.getId() == 2131427660) {
                    layoutManager.hideAnimator.start();
                }
                return;
        }
    }
}
