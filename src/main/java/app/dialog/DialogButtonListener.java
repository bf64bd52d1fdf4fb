package app.dialog;

import android.view.View;

import app.channel.AddPlaylistFragment;

/**
 * Buttons of the playlist-uploaded dialog: kind 0 (OK) closes it and the add-playlist dialog behind
 * it through the host's close listener, any other kind closes only this dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final AddPlaylistFragment owner;
    public final int kind;

    public DialogButtonListener(AppDialog dialog, AddPlaylistFragment owner, int kind) {
        this.dialog = dialog;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.kind == 0) {
            this.owner.closeListener.onClose();
        }
    }
}
