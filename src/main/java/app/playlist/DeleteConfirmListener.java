/*
 * Built with the screen, the open dialog and the chosen entry; onExit rewrites the stored app info
 * without that entry, then dismisses the dialog and redraws the list, while onPlayNext and
 * onDismissed do nothing.
 */
package app.playlist;

import java.util.List;

import app.channel.ConfirmDialogCallback;
import app.channel.ConfirmDialogFragment;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

/**
 * Answer to the delete-playlist question: yes removes the playlist (same id and address) from the
 * stored app info and shows the list again; no leaves everything as it is.
 */
public final class DeleteConfirmListener implements ConfirmDialogCallback {
    public final PlaylistActivity activity;
    public final ConfirmDialogFragment dialog;
    public final AppInfoModel.UrlModel url;

    public DeleteConfirmListener(PlaylistActivity activity, ConfirmDialogFragment dialog, AppInfoModel.UrlModel url) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onExit() {
        AppInfoModel appInfo = this.activity.settingsStore.getAppInfo();
        if (appInfo != null && appInfo.getResult() != null) {
            List<AppInfoModel.UrlModel> playlists = appInfo.getResult();
            for (int i = 0; i < playlists.size(); i++) {
                AppInfoModel.UrlModel entry = playlists.get(i);
                // Both id and address must match, so an entry with the same id but another address
                // stays; the loop stops at the first match, so a later duplicate is kept.
                if (entry.getId().equals(this.url.getId()) && entry.getUrl().equals(this.url.getUrl())) {
                    playlists.remove(i);
                    break;
                }
            }
            appInfo.setResult(playlists);
            this.activity.settingsStore.setAppInfo(appInfo);
        }
        // The dialog closes and the list is redrawn even when no app info was stored.
        this.dialog.dismiss();
        this.activity.showPlaylists();
    }

    @Override
    public void onPlayNext() {
    }

    @Override
    public void onDismissed() {
    }
}
