package app.movies.adapters;

import android.view.View;

import app.dispatch.ExitDialogListener;
import app.movieinfo.MovieBrowseFragment;

import iptv.series.ui.SeasonSelectCallback;

import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import utils.CategoryPreferences;

/**
 * A long press on a poster of the series tab (kind 1) or the films tab (kind 2) adds the item to
 * the favourites or removes it; once stored, the poster is redrawn with its new badge and the
 * tab's Favorites row counts anew. The adapter's tag holds the tab fragment.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RealmItemAdapter adapter;
    public final Object model;
    public final int position;
    /**
     * 1 means series; any other value is treated as a film.
     */
    public final int kind;

    public ItemLongClickListener(RealmItemAdapter adapter, Object model, int position, int kind) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        CategoryPreferences prefs = CategoryPreferences.getInstance(view.getContext());
        // The adapter's tag must be an ExitDialogListener; for films its target must be the films
        // tab fragment.
        ExitDialogListener holder = (ExitDialogListener) adapter.tag;
        if (kind == 1) {
            SeriesModel series = (SeriesModel) model;
            // The new flag is the opposite of the model's current one; the callback runs once the
            // change is stored.
            prefs.setSeriesFavorite(series.getName(), !series.isIs_favorite(), new SeasonSelectCallback(holder, position, 0));
        } else {
            MovieModel movie = (MovieModel) model;
            MovieBrowseFragment fragment = (MovieBrowseFragment) holder.target;
            prefs.setMovieFavorite(movie.getName(), !movie.isIs_favorite(), () -> {
                adapter.notifyItemChanged(position);
                // Index 2 of the category list is the Favorites row, whose count has changed.
                fragment.categoryAdapter.notifyItemChanged(2);
                // The settings' copy of the favourites is read again from the store so it matches
                // the new state.
                fragment.settings.setMovieFavorites(CategoryPreferences.getInstance(fragment.getContext()).getMovieFavorites());
            });
        }
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
