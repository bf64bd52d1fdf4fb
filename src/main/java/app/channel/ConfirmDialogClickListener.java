/*
 * Handles clicks in ConfirmDialogFragment by branch: 0 only dismisses, 1 reports exit and then
 * dismisses, and any other value reports play-next and then dismisses.
 */
package app.channel;

import android.view.View;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final int branch;
    public final ConfirmDialogFragment dialog;


    public ConfirmDialogClickListener(ConfirmDialogFragment dialog, int branch) {
        this.branch = branch;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:{

                dialog.dismiss();
                return;

            } case 1:{

                ConfirmDialogFragment confirmDialog = dialog;
                // The callback runs before dismiss, so onExit is reported ahead of the onDismissed
                // that the fragment's onDismiss sends.
                confirmDialog.callback.onExit();
                confirmDialog.dismiss();
                return;

            } default:{

                // The negative answer closes the dialog too, as no callback closes it itself.
                ConfirmDialogFragment confirmDialog = dialog;
                confirmDialog.callback.onPlayNext();
                confirmDialog.dismiss();
                return;

            }
        }
    }

}
