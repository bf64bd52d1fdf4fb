package app.movieinfo;

import android.view.View;
import android.widget.AdapterView;

import iptv.series.ui.SeriesBrowseFragment;

/**
 * The sort order picked in the spinner of the films tab (kind 0) or the series tab (kind 1): it is
 * stored ("vod_order" / "series_order", read back when the tab opens) and the grid is reloaded in
 * that order.
 */
public final class SortSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * 0 picks the films tab; any other value is treated as the series tab, and fragment must be of
     * the matching type or the cast fails.
     */
    public final int kind;
    public final Object fragment;

    public SortSelectedListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 0) {
            MovieBrowseFragment browse = (MovieBrowseFragment) fragment;
            // The spinner reports its initial selection too, and the grid was first loaded before
            // the stored order was read, so that selection reloads it as well.
            browse.sortOrder = position;
            // apply() returns before the value reaches storage; the field set above is what this
            // reload can use at once.
            browse.settings.preferences.edit().putInt("vod_order", position).apply();
            browse.loadMoviesForCategory();
        } else {
            SeriesBrowseFragment series = (SeriesBrowseFragment) fragment;
            series.selectedSort = position;
            series.settings.preferences.edit().putInt("series_order", position).apply();
            series.loadSeries();
        }
    }

    /**
     * Nothing to do here; the stored order stays as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
