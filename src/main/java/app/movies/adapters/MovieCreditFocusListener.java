/*
 * Highlights a credit tile while it has focus and asks the movie-info presenter to show that
 * credit. Gaining focus scales the icon to full size, selects the title and sets the selected
 * background, then calls showCredit. Losing focus restores the 95% scale, the unselected title and
 * the plain background. The owner's listener must be a MovieInfoController because it is cast
 * without a check.
 */
package app.movies.adapters;

import android.view.View;

import app.movieinfo.MovieInfoController;
import obnefen.iboxt.R;
import obnefen.iboxt.models.MovieCreditModel;
import app.grid.ChannelGridAdapter;

public final class MovieCreditFocusListener implements View.OnFocusChangeListener {
    public final ChannelGridAdapter owner;
    public final MovieViewHolder holder;
    public final MovieCreditModel credit;

    public MovieCreditFocusListener(ChannelGridAdapter owner, MovieViewHolder holder, MovieCreditModel credit, int index) {
        this.owner = owner;
        this.holder = holder;
        this.credit = credit;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChannelGridAdapter owner = this.owner;
        // Dereferencing owner here makes a null owner fail before any view is changed.
        owner.getClass();
        MovieViewHolder holder = this.holder;

        if (hasFocus) {
            holder.iconView.setScaleX(1.0f);
            holder.iconView.setScaleY(1.0f);
            holder.titleView.setSelected(true);
            holder.iconView.setBackgroundResource(R.drawable.bg_tile_selected);

            MovieInfoController controller = (MovieInfoController) owner.listener;
            MovieCreditModel credit = this.credit;
            controller.getClass();
            controller.presenter.showCredit(credit);
        } else {
            holder.iconView.setScaleX(0.95f);
            holder.iconView.setScaleY(0.95f);
            holder.titleView.setSelected(false);
            holder.iconView.setBackgroundResource(R.drawable.bg_tile);
        }
    }
}
