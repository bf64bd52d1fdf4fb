package app.playlist;

import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

/**
 * The playlist row a context menu was opened for: the screen, the row's index and its entry, taken
 * when the row is clicked so the menu acts on that row.
 */
public final class PlaylistSelectionHandler {
    public final PlaylistActivity activity;
    /**
     * The row's place in the list at click time; it is not updated if the list changes later.
     */
    public final int index;
    public final AppInfoModel.UrlModel url;

    public PlaylistSelectionHandler(PlaylistActivity activity, int index, AppInfoModel.UrlModel url) {
        this.activity = activity;
        this.index = index;
        this.url = url;
    }
}
