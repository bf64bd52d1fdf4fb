/*
 * Handles SingleChoiceDialogFragment's buttons: branch 0 reports the dialog's current
 * selectedIndex to its listener and closes, and any other branch only closes.
 */
package app.channel;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final int branch;
    public final SingleChoiceDialogFragment dialog;


    public SelectionClickListener(SingleChoiceDialogFragment dialog, int branch) {
        this.branch = branch;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:{

                SingleChoiceDialogFragment choiceDialog = dialog;
                // listener must be set; it gets the index held at click time, before dismiss runs.
                choiceDialog.listener.onItemSelected(choiceDialog.selectedIndex);
                choiceDialog.dismiss();
                return;

            } default:{

                dialog.dismiss();
                return;

            }
        }
    }

}
