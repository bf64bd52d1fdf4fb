/*
 * Runs one of two layout changes on MainActivity, chosen by a fixed code: 0 shows the menu panel,
 * and any other code hides it. Each path clones the root ConstraintLayout's current constraints,
 * moves the search_icon and settings_icon guidelines, and applies the result after
 * beginDelayedTransition so the change animates. Before hiding the panel, focus moves to the menu
 * row that matches the current tab.
 */
package app.tv.ui;

import android.transition.TransitionManager;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import utils.ConfigUtils;

import obnefen.iboxt.R;
import obnefen.iboxt.pages.MainActivity;

public final class MainViewUpdater implements Runnable{

    public final int action;

    public final MainActivity activity;

    public MainViewUpdater(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {

        switch (action){
            case 0:
                activity.menuPanel.setVisibility(View.VISIBLE);
                ConstraintSet openSet = new ConstraintSet();
                openSet.clone(activity.rootLayout);
                // Opening puts search_icon at -0.8, before the parent's start, and settings_icon
                // at 0.0; closing moves them to 0.0 and 0.3.
                openSet.setGuidelinePercent(R.id.search_icon,- 0.8f);
                openSet.setGuidelinePercent(R.id.settings_icon,0.0f);
                // beginDelayedTransition must come before applyTo, so the transition captures the
                // old layout and animates to the new constraints.
                TransitionManager.beginDelayedTransition(activity.rootLayout);
                openSet.applyTo(activity.rootLayout);

                // On a TV device, the search and bottom-item selection flags are cleared when the
                // menu opens.
                if(ConfigUtils.isTv(activity)){
                    activity.searchSelected = false;
                    activity.bottomItemSelected = false;
                }
                break;
            default:
                RecyclerView mainList = activity.mainMenuList;
                int index;
                // Turns the tab name into a menu list position: for example, films gives 4 and
                // settings gives 8. An unknown tab name falls to 1, and no tab maps to 7.
                switch (activity.currentTab) {
                    case "live_tv":
                        index = 2;
                        break;
                    case "films":
                        index = 4;
                        break;
                    case "series":
                        index = 5;
                        break;
                    case "catch_up":
                        index = 3;
                        break;
                    case "reload":
                        index = 6;
                        break;
                    case "settings":
                        index = 8;
                        break;
                    case "exit":
                        index = 9;
                        break;
                    case "search":
                        index = 0;
                        break;
                    default:
                        index = 1;
                        break;
                }
                // findViewHolderForAdapterPosition returns null when that row is not laid out, so
                // focus is requested only when the row exists.
                RecyclerView.ViewHolder tabRow = mainList.findViewHolderForAdapterPosition(index);
                if(tabRow != null)tabRow.itemView.requestFocus();


                // Focus is requested while the panel is still visible, since an invisible view
                // can't take focus.
                activity.menuPanel.setVisibility(View.INVISIBLE);

                ConstraintSet closedSet = new ConstraintSet();
                closedSet.clone(activity.rootLayout);
                closedSet.setGuidelinePercent(R.id.search_icon,0.0f);
                closedSet.setGuidelinePercent(R.id.settings_icon,0.3f);
                TransitionManager.beginDelayedTransition(activity.rootLayout);
                closedSet.applyTo(activity.rootLayout);
        }
    }
}
