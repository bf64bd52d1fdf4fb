package app.movies.listeners;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemHolder;

/**
 * Holds one poster tile; poster is set after inflation.
 */
public final class PosterHolder extends ItemHolder {
    public ImageView poster;

    public PosterHolder(View view) {
        super(view);
    }
}
