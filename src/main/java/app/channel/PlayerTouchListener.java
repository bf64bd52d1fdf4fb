package app.channel;

import android.view.MotionEvent;
import android.view.View;

import obnefen.iboxt.R;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

import player.TapDebouncer;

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
                    f.backButton.setColorFilter(f.m().getColor(R.color.white_hint));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    f.backButton.setColorFilter(f.m().getColor(R.color.red_500));
                    // Consuming DOWN is what makes the view receive the matching UP; returning
                    // false here would drop the rest of the gesture.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    f.backButton.setColorFilter(f.m().getColor(R.color.white_hint));
                    // Closing happens on UP, after the tint is restored.
                    f.P(false, false);
                }
                return false;

            } case 1:{

                SeriesEpisodesFragment f = (SeriesEpisodesFragment) target;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    f.seeAllText.setTextColor(f.m().getColor(R.color.dimgray_920));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    f.seeAllText.setTextColor(f.m().getColor(R.color.red_500));
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    f.seeAllText.setTextColor(f.m().getColor(R.color.dimgray_920));
                    SeriesMobilePlayerActivity activity = f.playerHolder.activity;
                    // The player is released before the activity finishes, then this fragment is
                    // closed too.
                    activity.releasePlayer();
                    activity.finish();
                    f.P(false, false);
                }
                return false;

            } default:{

                TapDebouncer d = (TapDebouncer) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    // A tap counts as a double-tap when it comes within 300 ms after the last one,
                    // e.g. last at 1000 gives a window of 1000 to 1300.
                    if (!(now >= d.lastTapTime && now <= d.lastTapTime + 300)) {
                        // not a double-tap
                        d.ready = false;
                    }
                    // The ready flag cleared above is set again right after, so every UP leaves it
                    // true.
                    d.reset();
                    d.ready = true;
                    d.lastTapTime = System.currentTimeMillis();
                }
                // Returning false lets the view handle the touch as well.
                return false;

            }
        }
    }

}
