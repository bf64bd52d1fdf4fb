package app.movies.adapters;

import android.view.View;

import app.movieinfo.MovieBrowseFragment;
import app.dispatch.ExitDialogListener;
import iptv.series.ui.SeriesBrowseFragment;
import obnefen.iboxt.R;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;
import app.grid.ChannelGridAdapter;
import app.tasks.DeferredRunnable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One listener serving several adapters; kind picks which adapter and holder casts apply, so the
 * pair passed in must match it.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public FocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                ((ChannelGridAdapter) this.adapter).onItemFocusChanged((FrameViewHolder) this.holder, this.position, z);
                return;
            case 1:
                HeaderHolder headerHolder = (HeaderHolder) this.holder;
                UrlAdapter urlAdapter = (UrlAdapter) this.adapter;
                // Gaining focus reports the position and restores full scale with the focused
                // background; losing it shrinks the icon to 0.9.
                if (z) {
                    urlAdapter.listener.accept(null, Integer.valueOf(this.position), Boolean.FALSE);
                    headerHolder.icon.setScaleY(1.0f);
                    headerHolder.icon.setScaleX(1.0f);
                    headerHolder.icon.setBackgroundResource(R.drawable.bg_playlist_icon_focused);
                    return;
                }
                urlAdapter.getClass();
                headerHolder.icon.setScaleY(0.9f);
                headerHolder.icon.setScaleX(0.9f);
                headerHolder.icon.setBackgroundResource(R.drawable.bg_playlist_icon);
                return;
            case 2:
                UrlItemHolder urlItemHolder = (UrlItemHolder) this.holder;
                UrlAdapter urlAdapter2 = (UrlAdapter) this.adapter;
                if (z) {
                    urlAdapter2.listener.accept(null, Integer.valueOf(this.position), Boolean.FALSE);
                    urlItemHolder.iconView.setScaleY(1.0f);
                    urlItemHolder.iconView.setScaleX(1.0f);
                    urlItemHolder.iconView.setBackgroundResource(R.drawable.bg_playlist_icon_focused);
                    return;
                }
                urlAdapter2.getClass();
                urlItemHolder.iconView.setScaleY(0.9f);
                urlItemHolder.iconView.setScaleX(0.9f);
                urlItemHolder.iconView.setBackgroundResource(R.drawable.bg_playlist_icon);
                return;
            case 3:
                RealmItemAdapter realmItemAdapter = (RealmItemAdapter) this.adapter;
                realmItemAdapter.getClass();
                View view2 = ((MediaViewHolder) this.holder).itemView;
                if (z) {
                    view2.setScaleX(1.0f);
                    view2.setScaleY(1.0f);
                    // The adapter tag is assumed to be an ExitDialogListener whose owner is a
                    // SeriesBrowseFragment; column 1 becomes the focused list.
                    SeriesBrowseFragment seriesDetailFragment2 = (SeriesBrowseFragment) ((ExitDialogListener) realmItemAdapter.tag).target;
                    int i4 = this.position;
                    seriesDetailFragment2.seriesPosition = i4;
                    seriesDetailFragment2.lastPositions[1] = i4;
                    seriesDetailFragment2.focusedList = 1;
                    seriesDetailFragment2.activity.backToMenuAllowed = false;
                    SeriesModel seriesModel = (SeriesModel) seriesDetailFragment2.seriesList.get(i4);
                    // Replace any pending delayed task with one for the newly focused item.
                    DeferredRunnable deferredRunnable = seriesDetailFragment2.loadTask;
                    if (deferredRunnable != null) {
                        seriesDetailFragment2.handler.removeCallbacks(deferredRunnable);
                    }
                    DeferredRunnable deferredRunnable2 = new DeferredRunnable(seriesDetailFragment2, 12, seriesModel);
                    seriesDetailFragment2.loadTask = deferredRunnable2;
                    seriesDetailFragment2.handler.postDelayed(deferredRunnable2, 250L);
                    return;
                }
                // Unfocused items shrink to 0.95 so the focused one stands out at full size.
                view2.setScaleX(0.95f);
                view2.setScaleY(0.95f);
                return;
            case 4:
                OptionAdapter optionAdapter = (OptionAdapter) this.adapter;
                optionAdapter.getClass();
                View view3 = ((ThumbViewHolder) this.holder).itemView;
                if (z) {
                    view3.setBackgroundResource(R.drawable.bg_swatch_focused);
                    optionAdapter.listener.invoke(Integer.valueOf(this.position), Boolean.FALSE);
                    return;
                }
                // The unfocused background id here comes from the colour range, not the drawable
                // range used when focused.
                view3.setBackgroundResource(R.color.swatch_unfocused);
                return;
            default:
                // Same as kind 3 but for MovieBrowseFragment, again with a 250 ms deferred task
                // that replaces any pending one.
                RealmItemAdapter realmItemAdapter2 = (RealmItemAdapter) this.adapter;
                realmItemAdapter2.getClass();
                View view4 = ((MediaViewHolder) this.holder).itemView;
                if (z) {
                    view4.setScaleX(1.0f);
                    view4.setScaleY(1.0f);
                    MovieBrowseFragment movieBrowseFragment = (MovieBrowseFragment) ((ExitDialogListener) realmItemAdapter2.tag).target;
                    int i5 = this.position;
                    movieBrowseFragment.moviePosition = i5;
                    movieBrowseFragment.lastPositions[1] = i5;
                    movieBrowseFragment.focusedColumn = 1;
                    movieBrowseFragment.activity.backToMenuAllowed = false;
                    MovieModel movieModel = (MovieModel) movieBrowseFragment.movies.get(i5);
                    DeferredRunnable deferredRunnable3 = movieBrowseFragment.loadTask;
                    if (deferredRunnable3 != null) {
                        movieBrowseFragment.handler.removeCallbacks(deferredRunnable3);
                    }
                    DeferredRunnable deferredRunnable4 = new DeferredRunnable(movieBrowseFragment, 11, movieModel);
                    movieBrowseFragment.loadTask = deferredRunnable4;
                    movieBrowseFragment.handler.postDelayed(deferredRunnable4, 250L);
                    return;
                }
                view4.setScaleX(0.95f);
                view4.setScaleY(0.95f);
                return;
        }
    }

    /**
     * Takes position before holder, unlike the other constructor.
     */
    public FocusListener(UrlAdapter urlAdapter, int i, RecyclerView.ViewHolder itemHolder, int i2) {
        this.kind = i2;
        this.adapter = urlAdapter;
        this.position = i;
        this.holder = itemHolder;
    }
}
