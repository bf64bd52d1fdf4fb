/*
 * Handles the language dialog's buttons: branch 0 applies the highlighted language across the app
 * and closes the dialog, and any other branch only closes it.
 */
package app.channel;

import android.view.View;

import obnefen.iboxt.models.LanguageModel;
import obnefen.iboxt.pages.MainActivity;
import settings.SettingsHostFragment;
import utils.ConfigUtils;

import java.util.List;

public final class LanguageClickListener implements View.OnClickListener {
    public final int branch;
    public final LanguageSelectionDialogFragment dialog;


    public LanguageClickListener(LanguageSelectionDialogFragment dialog, int branch) {
        this.branch = branch;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:{

                LanguageSelectionDialogFragment languageDialog = dialog;
                PlayerCallbackHandler handler = languageDialog.listener;
                int index = languageDialog.selectedIndex;
                // listener.target must be the SettingsHostFragment and listener.extra a list of
                // LanguageModel in the same order as the dialog rows, since selectedIndex indexes
                // into it.
                SettingsHostFragment host = (SettingsHostFragment) handler.target;
                host.settings.setLanguage(((LanguageModel) ((List) handler.extra).get(index)).getCode());
                MainActivity activity = host.mainActivity;
                // The new language is stored first; then the words are reloaded and pushed to the
                // activity's own texts and to the current page.
                activity.words = ConfigUtils.getWords(activity);
                activity.updateTexts();
                activity.getCurrentPage().refreshTexts();
                languageDialog.dismiss();
                return;

            } default:{

                dialog.dismiss();
                return;

            }
        }
    }

}
