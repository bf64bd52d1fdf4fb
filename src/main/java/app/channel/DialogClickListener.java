/*
 * Handles the buttons of a ChoiceDialogFragment: index 0 passes the dialog's selectedIndex to its
 * listener and then dismisses, and any other index only dismisses.
 */
package app.channel;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final ChoiceDialogFragment dialog;
    public final int index;

    public DialogClickListener(ChoiceDialogFragment choiceDialogFragment, int index) {
        this.index = index;
        this.dialog = choiceDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ChoiceDialogFragment choiceDialogFragment = this.dialog;
        switch (this.index) {
            case 0:
                // The listener is called before dismiss, while the dialog is still showing.
                choiceDialogFragment.listener.onItemSelected(choiceDialogFragment.selectedIndex);
                choiceDialogFragment.dismiss();
                return;
            default:
                choiceDialogFragment.dismiss();
                return;
        }
    }
}
