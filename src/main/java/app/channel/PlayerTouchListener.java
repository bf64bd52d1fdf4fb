/*
 * Gives touch feedback and actions to two controls of SeriesEpisodesFragment, chosen by branch: 0
 * for the back button and 1 for the see-all text. Each branch tints its control red on press,
 * restores the colour on cancel or release, and acts on release.
 */
package app.channel;

import android.view.MotionEvent;
import android.view.View;

import obnefen.iboxt.R;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

public final class PlayerTouchListener implements View.OnTouchListener {
    public final int branch;
    public final Object target;


    public PlayerTouchListener(int branch, Object target) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (branch) {
            case 0:{

                SeriesEpisodesFragment fragment = (SeriesEpisodesFragment) target;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    fragment.backButton.setColorFilter(fragment.getResources().getColor(R.color.white_hint));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.backButton.setColorFilter(fragment.getResources().getColor(R.color.red_500));
                    // Returning true on ACTION_DOWN claims the gesture, so the later ACTION_UP or
                    // ACTION_CANCEL reaches this listener.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fragment.backButton.setColorFilter(fragment.getResources().getColor(R.color.white_hint));
                    // Release closes only the episodes dialog; the player activity stays open.
                    fragment.dismiss();
                }
                return false;

            } case 1:{

                SeriesEpisodesFragment fragment = (SeriesEpisodesFragment) target;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    fragment.seeAllText.setTextColor(fragment.getResources().getColor(R.color.dimgray_920));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.seeAllText.setTextColor(fragment.getResources().getColor(R.color.red_500));
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fragment.seeAllText.setTextColor(fragment.getResources().getColor(R.color.dimgray_920));
                    SeriesMobilePlayerActivity activity = fragment.playerHolder.player;
                    // Resume data is saved and the player released before the activity finishes,
                    // and the dialog is closed last.
                    activity.saveResumeAndRelease();
                    activity.finish();
                    fragment.dismiss();
                }
                return false;

            } default:{

                // No view of the app is given another branch; false leaves the touch to the view.
                return false;

            }
        }
    }

}
