package iptv.series.ui;

import utils.CategoryPreferences;
import utils.CompletionCallback;

/**
 * Told when a change of the series details is stored, as FavoriteCallback is for the movie
 * player: kinds 0 and 1 a favourite removed or added (the favourite series are reloaded into the
 * settings), kind 2 the episode about to play (the list of series being watched is reloaded).
 */
public final class EpisodeClickListener implements CompletionCallback {
    public final SeriesDetailFragment fragment;
    public final int kind;

    public EpisodeClickListener(SeriesDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onComplete() {
        SeriesDetailFragment fragment = this.fragment;
        // Read after the change is stored, so the settings get the stored lists as they now stand.
        CategoryPreferences store = CategoryPreferences.getInstance(fragment.getContext());
        // Every kind but 2 reloads the favourites, so removal and addition share one path.
        if (kind == 2) {
            fragment.settings.saveSeries(store.getSeriesHistory());
        } else {
            fragment.settings.setFavoriteSeries(store.getSeriesFavorites());
        }
    }
}
