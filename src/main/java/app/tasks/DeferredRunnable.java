package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;
import app.dispatch.ExitDialogListener;
import app.livetv.LiveTvBaseFragment;
import app.movieinfo.MovieBrowseFragment;
import app.movies.listeners.CategoryRowHolder;
import app.movies.listeners.DetailBinder;
import app.movies.listeners.LiveTvFragment;

import iptv.series.ui.SeriesBrowseFragment;

import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import utils.CategoryPreferences;

/**
 * A task posted with a delay, so that quick focus moves only act on the last item reached; kind
 * picks the job: 7 focuses a column of a home row, 8/9 load the details of the focused home series
 * or movie, 10 the live screen's EPG, 11/12 those of the focused poster on the movie or series tab.
 */
public final class DeferredRunnable implements Runnable {
    public final Object target;
    public final int kind;
    /**
     * Its type depends on kind: int[] for 7, SeriesModel for 8 and 12, MovieModel for 9 and 11, a
     * String stream id for 10.
     */
    public final Object payload;

    public DeferredRunnable(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                // payload holds the column to focus as its first element.
                int[] indices = (int[]) this.payload;
                // This gives null when that column has no laid-out view, for example when it is
                // scrolled off; focus then stays where it is.
                RecyclerView.ViewHolder holder = ((CategoryRowHolder) this.target).grid.findViewHolderForAdapterPosition(indices[0]);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                return;
            }
            case 8: {
                LiveTvFragment fragment = (LiveTvFragment) this.target;
                SeriesModel series = (SeriesModel) this.payload;
                CategoryPreferences prefs = CategoryPreferences.getInstance(fragment.getContext());
                DetailBinder binder = new DetailBinder(fragment, series, 0);
                // As the series tab does: a request that cannot be built (an M3U list's address is no
                // provider's base URL) reports no details.
                try {
                    ApiFactory.create(prefs.getServerUrl())
                            .getSeriesInfo(prefs.getUsername(), prefs.getPassword(), series.getSeries_id())
                            .enqueue(new ExitDialogListener(11, binder));
                } catch (Exception e) {
                    // Called right away on this thread, so the screen gets its empty result
                    // without waiting for a reply.
                    binder.invoke(null);
                }
                return;
            }
            case 9: {
                LiveTvFragment fragment = (LiveTvFragment) this.target;
                MovieModel movie = (MovieModel) this.payload;
                CategoryPreferences prefs = CategoryPreferences.getInstance(fragment.getContext());
                DetailBinder binder = new DetailBinder(fragment, movie, 1);
                try {
                    ApiFactory.create(prefs.getServerUrl())
                            .getVodInfo(prefs.getUsername(), prefs.getPassword(), movie.getStream_id())
                            .enqueue(new ExitDialogListener(10, binder));
                } catch (Exception e) {
                    // Same as the series case: a request that cannot be built reports no details.
                    binder.invoke(null);
                }
                return;
            }
            case 10: {
                // The live screen's EPG request for the stream id in payload, sent once the
                // channel has stayed selected for streamStartStep more ticks of one second.
                LiveTvBaseFragment fragment = (LiveTvBaseFragment) this.target;
                // One step is spent per second. With streamStartStep 2, this run and the one a
                // second later each repost, and the request goes out about 2 s after the first
                // run.
                if (fragment.streamStartStep <= 0) {
                    fragment.requestStreamStatus((String) this.payload);
                } else {
                    fragment.streamStartStep--;
                    // This same object is posted again, so removing it from the handler cancels
                    // the whole countdown.
                    fragment.handler.postDelayed(this, 1000);
                }
                return;
            }
            case 11: {
                MovieBrowseFragment fragment = (MovieBrowseFragment) this.target;
                MovieModel movie = (MovieModel) this.payload;
                fragment.fetchMovieInfo(movie.getStream_id(), new DetailBinder(fragment, movie, 2));
                return;
            }
            case 12: {
                SeriesBrowseFragment fragment = (SeriesBrowseFragment) this.target;
                SeriesModel series = (SeriesModel) this.payload;
                fragment.fetchSeriesInfo(series.getSeries_id(), new DetailBinder(fragment, series, 3));
                return;
            }
            // Kinds other than 7 to 12 do nothing.
            default:
                return;
        }
    }
}
