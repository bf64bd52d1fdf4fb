package iptv.series.ui;

import app.dispatch.ExitDialogListener;

import utils.CategoryPreferences;
import utils.CompletionCallback;

/**
 * owner.target must be a SeriesDetailFragment2, or the cast fails.
 */
public final class SeasonSelectCallback implements CompletionCallback {

    public final ExitDialogListener owner;
    public final int position;
    public final int mode;
    
    public SeasonSelectCallback(ExitDialogListener dialog, int position, int mode) {
        this.mode = mode;
        this.owner = dialog;
        this.position = position;
    }

    @Override
    public final void onComplete() {
        // Both modes do the same thing: select the position in the series adapter and reload
        // settings from storage.
        switch(mode) {
            case 0:
                SeriesDetailFragment2 file = (SeriesDetailFragment2) owner.target;
                file.seriesAdapter.notifyItemChanged(position);
                file.settings.setFavoriteSeries(CategoryPreferences.getInstance(file.getContext()).getSeriesFavorites());

                break;
            default:
                SeriesDetailFragment2 file2 = (SeriesDetailFragment2) owner.target;
                file2.seriesAdapter.notifyItemChanged(position);
                file2.settings.setFavoriteSeries(CategoryPreferences.getInstance(file2.getContext()).getSeriesFavorites());
                break;
        }
        // The tab's favourites row counts anew.
        ((SeriesDetailFragment2) owner.target).categoryAdapter.notifyItemChanged(2);

    }
}
