/*
 * Turns text edits into searches. Only afterTextChanged does any work; beforeTextChanged and
 * onTextChanged return at once for every kind. For the search screen, three Realm queries match
 * the lower-cased text as a case-insensitive substring of channel, movie and series names. The
 * channel and movie queries also drop adult or blocked categories. Each result's label, grid and
 * adapter are then shown or hidden, the focus order is rebuilt, and a toast appears when nothing
 * matched.
 */
package app.channel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import utils.CategoryPreferences;
import app.iptv.CategoryHelper;
import app.movies.adapters.MediaAdapter;
import obnefen.iboxt.livetv.LiveTvFragment;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * kind 0 sends every edit to a ChannelSearchFragment; any other kind runs a full search in a
 * LiveTvFragment (the search screen).
 */
public final class ChannelSearchWatcher implements TextWatcher {
    /**
     * Chooses the branch in afterTextChanged and fixes whether target is cast to
     * ChannelSearchFragment or LiveTvFragment.
     */
    public final int kind;
    public final androidx.fragment.app.Fragment target;

    public ChannelSearchWatcher(int kind, androidx.fragment.app.Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    private final void beforeSearchTextChanged(int start, int count, int after, CharSequence sequence) {}

    private final void beforeQueryTextChanged(int start, int count, int after, CharSequence sequence) {}

    private final void onSearchTextChanged(int start, int before, int count, CharSequence sequence) {}

    private final void onQueryTextChanged(int start, int before, int count, CharSequence sequence) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                // Every edit is passed on, including one that empties the field.
                String query = editable.toString();
                ChannelSearchFragment channelSearchFragment = (ChannelSearchFragment) this.target;
                channelSearchFragment.loadResults(query);
                return;
            default:
                // An empty text changes nothing here: earlier results, visibility and focus order
                // stay as they were.
                if (!editable.toString().isEmpty()) {
                    String text = editable.toString();
                    LiveTvFragment searchFragment = (LiveTvFragment) this.target;
                    // The focus order is rebuilt from scratch: the input comes first, then each
                    // result list that has items.
                    ArrayList focusOrder = searchFragment.focusableViews;
                    focusOrder.clear();
                    focusOrder.add(searchFragment.binding.searchInput);
                    CategoryPreferences preferences = CategoryPreferences.getInstance(searchFragment.getContext());
                    boolean channelsByName = searchFragment.settings.isM3u();
                    Realm realm = preferences.realm;
                    if (channelsByName) {
                        // In name mode the Realm query is chained: the name test, then three
                        // category-name tests on the adult words, each preceded by not().
                        RealmQuery channelQuery = realm.where(EPGChannel.class);
                        channelQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                        channelQuery.not();
                        // Realm joins consecutive conditions with AND and not() negates only the
                        // next one. So a channel named "XXX News Live" in category "News" still
                        // matches "news", while one in category "XXX Films" is dropped.
                        channelQuery.contains("category_name", "xxx", Case.INSENSITIVE);
                        channelQuery.not();
                        channelQuery.contains("category_name", "adult", Case.INSENSITIVE);
                        channelQuery.not();
                        channelQuery.contains("category_name", "porn", Case.INSENSITIVE);
                        searchFragment.channelResults = channelQuery.findAll();
                    } else {
                        RealmQuery channelQuery = realm.where(EPGChannel.class);
                        channelQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                        // In id mode every blocked category id is excluded.
                        for (String blockedId : CategoryHelper.blockedIds) {
                            // Each notEqualTo adds another AND condition; with no blocked ids,
                            // only the name test is left.
                            channelQuery.notEqualTo("category_id", blockedId);
                        }
                        searchFragment.channelResults = channelQuery.findAll();
                    }
                    CategoryPreferences moviePreferences = CategoryPreferences.getInstance(searchFragment.getContext());
                    boolean moviesByName = searchFragment.settings.isM3u();
                    moviePreferences.getClass();
                    // categoryField is read only by the name-mode query below; the id-mode query
                    // names category_id itself.
                    String categoryField = "category_name";
                    if (!moviesByName) {
                        categoryField = "category_id";
                    }
                    Realm movieRealm = moviePreferences.realm;
                    if (moviesByName) {
                        RealmQuery movieQuery = movieRealm.where(MovieModel.class);
                        movieQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                        movieQuery.not();
                        movieQuery.contains(categoryField, "xxx", Case.INSENSITIVE);
                        movieQuery.not();
                        movieQuery.contains(categoryField, "adult", Case.INSENSITIVE);
                        movieQuery.not();
                        movieQuery.contains(categoryField, "porn", Case.INSENSITIVE);
                        searchFragment.movieResults = movieQuery.findAll();
                    } else {
                        RealmQuery movieQuery = movieRealm.where(MovieModel.class);
                        movieQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                        // Movies are filtered using CategoryHelper.blockedVodIds, not blockedIds.
                        for (Object blockedId : CategoryHelper.blockedVodIds) {
                            movieQuery.notEqualTo("category_id", (String) blockedId);
                        }
                        searchFragment.movieResults = movieQuery.findAll();
                    }
                    // The series query has only the name condition.
                    RealmQuery seriesQuery = CategoryPreferences.getInstance(searchFragment.getContext()).realm.where(SeriesModel.class);
                    seriesQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                    searchFragment.seriesResults = seriesQuery.findAll();
                    // An empty or null result hides the label and grid and gives the adapter a new
                    // empty list, so rows from an earlier search are not shown; a non-empty one is
                    // shown and its grid is added to the focus order.
                    if (searchFragment.channelResults == null || searchFragment.channelResults.isEmpty()) {
                        searchFragment.binding.liveTvLabel.setVisibility(View.GONE);
                        searchFragment.binding.liveChannelGrid.setVisibility(View.GONE);
                        MediaAdapter channelAdapter = searchFragment.liveChannelAdapter;
                        channelAdapter.selection = new ArrayList();
                        channelAdapter.notifyDataSetChanged();
                    } else {
                        searchFragment.binding.liveTvLabel.setVisibility(View.VISIBLE);
                        searchFragment.binding.liveChannelGrid.setVisibility(View.VISIBLE);
                        MediaAdapter channelAdapter = searchFragment.liveChannelAdapter;
                        channelAdapter.selection = searchFragment.channelResults;
                        channelAdapter.notifyDataSetChanged();
                        // Grids are added in a fixed order, channels then movies then series,
                        // right after the input.
                        focusOrder.add(searchFragment.binding.liveChannelGrid);
                    }
                    if (searchFragment.movieResults == null || searchFragment.movieResults.isEmpty()) {
                        searchFragment.binding.moviesLabel.setVisibility(View.GONE);
                        searchFragment.binding.movieGrid.setVisibility(View.GONE);
                        MediaAdapter movieAdapter = searchFragment.movieAdapter;
                        movieAdapter.selection = new ArrayList();
                        movieAdapter.notifyDataSetChanged();
                    } else {
                        searchFragment.binding.moviesLabel.setVisibility(View.VISIBLE);
                        searchFragment.binding.movieGrid.setVisibility(View.VISIBLE);
                        MediaAdapter movieAdapter = searchFragment.movieAdapter;
                        movieAdapter.selection = searchFragment.movieResults;
                        movieAdapter.notifyDataSetChanged();
                        focusOrder.add(searchFragment.binding.movieGrid);
                    }
                    if (searchFragment.seriesResults == null || searchFragment.seriesResults.isEmpty()) {
                        searchFragment.binding.seriesLabel.setVisibility(View.GONE);
                        searchFragment.binding.seriesGrid.setVisibility(View.GONE);
                        MediaAdapter seriesAdapter = searchFragment.seriesAdapter;
                        seriesAdapter.selection = new ArrayList();
                        seriesAdapter.notifyDataSetChanged();
                    } else {
                        searchFragment.binding.seriesLabel.setVisibility(View.VISIBLE);
                        searchFragment.binding.seriesGrid.setVisibility(View.VISIBLE);
                        MediaAdapter seriesAdapter = searchFragment.seriesAdapter;
                        seriesAdapter.selection = searchFragment.seriesResults;
                        seriesAdapter.notifyDataSetChanged();
                        focusOrder.add(searchFragment.binding.seriesGrid);
                    }
                    // Only when all three lists are empty does focus go back to the input, with a
                    // toast carrying the no-result word.
                    if ((searchFragment.channelResults == null || searchFragment.channelResults.isEmpty())
                            && ((searchFragment.movieResults == null || searchFragment.movieResults.isEmpty())
                                    && (searchFragment.seriesResults == null || searchFragment.seriesResults.isEmpty()))) {
                        searchFragment.binding.searchInput.requestFocus();
                        Toast.makeText(searchFragment.getContext(), searchFragment.words.getNo_result(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
            case 0:
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
            default:
                return;
        }
    }
}
