/*
 * Gives a credit tile on touch the same highlight that MovieCreditFocusListener gives on focus,
 * and shows the credit when the finger lifts. A press highlights the tile. A release highlights it
 * again and calls showCredit on the presenter of the owner's listener, which must be a
 * MovieInfoController.
 */
package app.movies.adapters;

import android.view.MotionEvent;
import android.view.View;

import app.movieinfo.MovieInfoController;
import obnefen.iboxt.R;
import obnefen.iboxt.models.MovieCreditModel;
import app.grid.ChannelGridAdapter;

public final class MovieCreditTouchListener implements View.OnTouchListener {
    public final ChannelGridAdapter owner;
    public final MovieViewHolder holder;
    public final MovieCreditModel credit;

    public MovieCreditTouchListener(ChannelGridAdapter owner, MovieViewHolder holder, MovieCreditModel credit, int index) {
        this.owner = owner;
        this.holder = holder;
        this.credit = credit;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ChannelGridAdapter owner = this.owner;
        owner.getClass();
        int action = motionEvent.getAction();
        MovieViewHolder holder = this.holder;

        // ACTION_CANCEL returns the tile to its unfocused 95% look.
        if (action == MotionEvent.ACTION_CANCEL) {
            holder.iconView.setScaleX(0.95f);
            holder.iconView.setScaleY(0.95f);
            holder.titleView.setSelected(false);
            holder.iconView.setBackgroundResource(R.drawable.bg_tile);
        }

        // Returning true for ACTION_DOWN claims the gesture, so the matching ACTION_UP is
        // delivered to this listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            holder.iconView.setScaleX(1.0f);
            holder.iconView.setScaleY(1.0f);
            holder.titleView.setSelected(true);
            holder.iconView.setBackgroundResource(R.drawable.bg_tile_selected);
            return true;
        }

        // Returning false after the release lets the view's own handling of the event, such as its
        // click, run as well.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            holder.iconView.setScaleX(1.0f);
            holder.iconView.setScaleY(1.0f);
            holder.titleView.setSelected(true);
            holder.iconView.setBackgroundResource(R.drawable.bg_tile_selected);

            MovieInfoController controller = (MovieInfoController) owner.listener;
            MovieCreditModel credit = this.credit;
            controller.getClass();
            controller.presenter.showCredit(credit);
            return false;
        }
        // Moves and other actions, including a cancel handled above, cause no further change and
        // are not consumed.
        return false;
    }
}
