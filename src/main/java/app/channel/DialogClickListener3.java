package app.channel;

import android.view.View;

/**
 * One listener for three dialog actions; branch selects dismiss, exit or play-next.
 */
public final class DialogClickListener3 implements View.OnClickListener {
    public final int branch;
    public final ConfirmDialogFragment dialog;


    public DialogClickListener3(ConfirmDialogFragment dialog, int branch) {
        this.branch = branch;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:{

                dialog.P(false, false);
                return;

            } case 1:{

                ConfirmDialogFragment d = dialog;
                d.callback.onExit();
                d.P(false, false);
                return;

            } default:{

                // Play-next leaves the dialog open; the callback decides whether to close it.
                dialog.callback.onPlayNext();
                return;

            }
        }
    }

}
