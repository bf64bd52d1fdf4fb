package app.channel;

import android.view.MotionEvent;
import android.view.View;

import obnefen.iboxt.R;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

/**
 * Touch handler shared by several views; branch picks the behaviour and fixes the runtime type
 * target must have.
 */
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

                // Branch 0 needs a SeriesEpisodesFragment target; any other type fails this cast
                // at the first touch.
                SeriesEpisodesFragment f = (SeriesEpisodesFragment) target;
                // Cancel only restores the idle tint, so a gesture taken over by a parent never
                // closes the fragment.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    f.backButton.setColorFilter(f.getResources().getColor(R.color.white_hint));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    f.backButton.setColorFilter(f.getResources().getColor(R.color.red_500));
                    // Consuming DOWN is what makes the view receive the matching UP; returning
                    // false here would drop the rest of the gesture.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    f.backButton.setColorFilter(f.getResources().getColor(R.color.white_hint));
                    // Closing happens on UP, after the tint is restored.
                    f.dismiss();
                }
                return false;

            } case 1:{

                SeriesEpisodesFragment f = (SeriesEpisodesFragment) target;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    f.seeAllText.setTextColor(f.getResources().getColor(R.color.dimgray_920));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    f.seeAllText.setTextColor(f.getResources().getColor(R.color.red_500));
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    f.seeAllText.setTextColor(f.getResources().getColor(R.color.dimgray_920));
                    SeriesMobilePlayerActivity activity = f.playerHolder.player;
                    // The player is released before the activity finishes, then this fragment is
                    // closed too.
                    activity.saveResumeAndRelease();
                    activity.finish();
                    f.dismiss();
                }
                return false;

            } default:{

                // Other branches served a library copy (a material end-icon delegate's double-tap
                // check) that no screen of the app creates.
                return false;

            }
        }
    }

}
