/*
 * Serves as the key listener for several dialog fragments; kind picks which fragment the owner is
 * cast to and which keys are intercepted. Every branch reacts only to key-down and returns true to
 * consume a key or false to leave it to the dialog's default handling. The back-only branches
 * dismiss their dialog. The others keep D-pad focus inside a form by consuming or redirecting
 * left, right, up and down presses.
 */
package app.channel;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class KeyEventHandler implements DialogInterface.OnKeyListener {
    /**
     * Chooses the branch in onKey: 0 to 7 each name one dialog type, and any other value is
     * treated as the color picker.
     */
    public final int kind;
    /**
     * The dialog this listener serves; it must be the fragment type that kind expects, or onKey
     * throws ClassCastException on the first key.
     */
    public final androidx.fragment.app.DialogFragment owner;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                AddPlaylistFragment addPlaylistFragment = (AddPlaylistFragment) this.owner;
                // Only key-down is handled, that is ACTION_DOWN.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left is consumed while the name, username, add or M3U control has focus, and
                    // right while the URL, password, add or Xtreme control has focus. The add
                    // button is in both sets, so both directions are blocked there.
                    int eventKeyCode = keyEvent.getKeyCode();
                    // Consumes DPAD_LEFT from left-column controls and DPAD_RIGHT from
                    // right-column ones so focus cannot leave the form sideways.
                    if (eventKeyCode != KeyEvent.KEYCODE_DPAD_LEFT ? eventKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (addPlaylistFragment.urlInput.hasFocus() || addPlaylistFragment.passwordInput.hasFocus() || addPlaylistFragment.addButton.hasFocus() || addPlaylistFragment.xtremeButton.hasFocus()) : addPlaylistFragment.nameInput.hasFocus() || addPlaylistFragment.usernameInput.hasFocus() || addPlaylistFragment.addButton.hasFocus() || addPlaylistFragment.m3uButton.hasFocus()) {
                        return true;
                    }
                }
                return false;
            case 1:
                SeriesEpisodesFragment episodesFragment = (SeriesEpisodesFragment) this.owner;
                // Back on key-down dismisses the dialog and is consumed; any other key
                // is left to default handling.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                episodesFragment.dismiss();
                return true;
            case 2:
                ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) this.owner;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                confirmDialogFragment.dismiss();
                return true;
            // Left from the list jumps to OK and right from the list jumps to Cancel. Unlike case
            // 0, this branch reads the listener's keyCode argument rather than the event's.
            case 3:
                CategoryVisibilityDialogFragment categoryVisibilityDialogFragment = (CategoryVisibilityDialogFragment) this.owner;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && categoryVisibilityDialogFragment.recyclerView.hasFocus()) {
                        categoryVisibilityDialogFragment.cancelButton.requestFocus();
                        return true;
                    }
                } else if (categoryVisibilityDialogFragment.recyclerView.hasFocus()) {
                    categoryVisibilityDialogFragment.okButton.requestFocus();
                    return true;
                }
                return false;
            // Same focus jumps as the category dialog, applied to the language option list.
            case 4:
                LanguageSelectionDialogFragment languageDialogFragment = (LanguageSelectionDialogFragment) this.owner;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && languageDialogFragment.optionList.hasFocus()) {
                        languageDialogFragment.cancelButton.requestFocus();
                        return true;
                    }
                } else if (languageDialogFragment.optionList.hasFocus()) {
                    languageDialogFragment.okButton.requestFocus();
                    return true;
                }
                return false;
            // Down from the search box makes the box unfocusable before moving focus to the grid,
            // so later D-pad moves in the grid cannot land back on it. Up returns to the box only
            // from the grid's first item (selectedIndex 0), and focusability is restored first so
            // that requestFocus can succeed.
            case 5:
                ChannelSearchFragment searchFragment = (ChannelSearchFragment) this.owner;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                int eventKeyCode = keyEvent.getKeyCode();
                if (eventKeyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (eventKeyCode != KeyEvent.KEYCODE_DPAD_DOWN || !searchFragment.searchInput.hasFocus()) {
                        return false;
                    }
                    searchFragment.searchInput.setFocusable(false);
                    searchFragment.resultGrid.requestFocus();
                } else {
                    if (!searchFragment.resultGrid.hasFocus() || searchFragment.selectedIndex != 0) {
                        return false;
                    }
                    searchFragment.searchInput.setFocusable(true);
                    searchFragment.searchInput.requestFocus();
                }
                return true;
            case 6:
                NoConnectionFragment noConnectionFragment = (NoConnectionFragment) this.owner;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                noConnectionFragment.dismiss();
                return true;
            case 7:
                PasswordChangeFragment passwordFragment = (PasswordChangeFragment) this.owner;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                passwordFragment.dismiss();
                return true;
            // Back dismisses the picker. Down from the grid jumps to OK only when currentIndex
            // exceeds the item count minus 6: with 24 colors that means indices 19 to 23. Anywhere
            // else, down is left to the grid.
            default:
                ColorPickerFragment colorFragment = (ColorPickerFragment) this.owner;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    colorFragment.dismiss();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && colorFragment.colorGrid.hasFocus() && colorFragment.currentIndex > colorFragment.colorAdapter.getItemCount() - 6) {
                    colorFragment.okButton.requestFocus();
                    return true;
                }
                return false;
        }
    }

    public KeyEventHandler(androidx.fragment.app.DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
