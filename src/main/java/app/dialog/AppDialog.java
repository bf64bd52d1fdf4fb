package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog whose content view the caller sets (the playlist-uploaded message).
 */
public class AppDialog extends Dialog {

    /**
     * No content view is set here; the caller sets one before showing the dialog.
     */
    public AppDialog(Context context) {
        super(context);
    }
}
