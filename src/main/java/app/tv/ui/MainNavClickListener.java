/*
 * Maps a navigation click to a MainActivity action by a fixed code: 0 opens the exit dialog, 1
 * switches to the settings tab, and any other code opens the account dialog.
 */
package app.tv.ui;

import android.view.View;

import obnefen.iboxt.pages.MainActivity;

public final class MainNavClickListener implements View.OnClickListener{

    public final int action;

    public final MainActivity activity;

    public MainNavClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (action){
            case 0:
                activity.showExitDialog();
                break;
            case 1:
                activity.currentTab = "settings";
                activity.loadCurrentTab();
                // currentTab is assigned before loadCurrentTab runs, and the menu is toggled only
                // while menuOpen is true.
                if (activity.menuOpen) activity.toggleMenu();
                break;
            default:
                activity.showAccountDialog();
        }
    }
}
