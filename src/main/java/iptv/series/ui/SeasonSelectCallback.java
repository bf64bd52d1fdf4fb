/*
 * When notified of completion, redraws the card at position in the owner's target
 * SeriesBrowseFragment. It also replaces that fragment's favourite series in settings with the
 * list CategoryPreferences now holds, and redraws category row 2.
 */
package iptv.series.ui;

import app.dispatch.ExitDialogListener;

import utils.CategoryPreferences;
import utils.CompletionCallback;

/**
 * owner.target must be a SeriesBrowseFragment, or the cast fails.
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
        // Both branches do the same work, so every mode gives the same result.
        switch(mode) {
            case 0:
                SeriesBrowseFragment fragment = (SeriesBrowseFragment) owner.target;
                fragment.seriesAdapter.notifyItemChanged(position);
                // Reading the list again from CategoryPreferences keeps the settings copy in step
                // with the stored favourites.
                fragment.settings.setFavoriteSeries(CategoryPreferences.getInstance(fragment.getContext()).getSeriesFavorites());

                break;
            default:
                fragment = (SeriesBrowseFragment) owner.target;
                fragment.seriesAdapter.notifyItemChanged(position);
                fragment.settings.setFavoriteSeries(CategoryPreferences.getInstance(fragment.getContext()).getSeriesFavorites());
                break;
        }
        // The tab's favourites row counts anew.
        ((SeriesBrowseFragment) owner.target).categoryAdapter.notifyItemChanged(2);

    }
}
