/*
 * Reacts to focus changes on list rows, with the behaviour chosen by the kind fixed at
 * construction. Kind 0 forwards to a ChannelGridAdapter. Kinds 1 and 2 resize a playlist icon and
 * notify the UrlAdapter's listener. Kind 4 restyles a swatch and notifies the OptionAdapter. Kind
 * 3 and any other value scale a poster row and, on gain, record the position in the owning browse
 * fragment and schedule a delayed info load. The adapter and holder are cast to the types each
 * kind expects, so the kind must match the objects passed in.
 */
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

public final class FocusListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange; 0 to 4 have their own cases and every other value takes
     * the movie path.
     */
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    /**
     * Both constructors store the same four fields; they differ only in parameter order.
     */
    public FocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                ((ChannelGridAdapter) this.adapter).onItemFocusChanged((FrameViewHolder) this.holder, this.position, hasFocus);
                return;
            case 1:
                HeaderHolder headerHolder = (HeaderHolder) this.holder;
                UrlAdapter urlAdapter = (UrlAdapter) this.adapter;
                if (hasFocus) {
                    // On gain the listener receives a null item, this row's position and false.
                    urlAdapter.listener.accept(null, this.position, Boolean.FALSE);
                    // A focused icon returns to full scale and an unfocused one shrinks to 90%
                    // below, which is what makes focus visible.
                    headerHolder.icon.setScaleY(1.0f);
                    headerHolder.icon.setScaleX(1.0f);
                    headerHolder.icon.setBackgroundResource(R.drawable.bg_playlist_icon_focused);
                    return;
                }
                // getClass() only dereferences the adapter; the focus-loss path uses nothing else
                // from it.
                urlAdapter.getClass();
                headerHolder.icon.setScaleY(0.9f);
                headerHolder.icon.setScaleX(0.9f);
                headerHolder.icon.setBackgroundResource(R.drawable.bg_playlist_icon);
                return;
            case 2:
                UrlItemHolder urlItemHolder = (UrlItemHolder) this.holder;
                UrlAdapter urlAdapter2 = (UrlAdapter) this.adapter;
                if (hasFocus) {
                    urlAdapter2.listener.accept(null, this.position, Boolean.FALSE);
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
                // The whole row view is scaled here, not an inner icon.
                View view2 = ((MediaViewHolder) this.holder).itemView;
                if (hasFocus) {
                    view2.setScaleX(1.0f);
                    view2.setScaleY(1.0f);
                    // The adapter tag is assumed to be an ExitDialogListener whose owner is a
                    // SeriesBrowseFragment; column 1 becomes the focused list.
                    SeriesBrowseFragment seriesBrowseFragment = (SeriesBrowseFragment) ((ExitDialogListener) realmItemAdapter.tag).target;
                    int position = this.position;
                    // The focused row index goes into both seriesPosition and slot 1 of
                    // lastPositions.
                    seriesBrowseFragment.seriesPosition = position;
                    seriesBrowseFragment.lastPositions[1] = position;
                    seriesBrowseFragment.focusedList = 1;
                    // backToMenuAllowed is turned off while a row in this list has focus.
                    seriesBrowseFragment.activity.backToMenuAllowed = false;
                    SeriesModel seriesModel = (SeriesModel) seriesBrowseFragment.seriesList.get(position);
                    // Replace any pending delayed task with one for the newly focused item.
                    DeferredRunnable pendingTask = seriesBrowseFragment.loadTask;
                    if (pendingTask != null) {
                        seriesBrowseFragment.handler.removeCallbacks(pendingTask);
                    }
                    // DeferredRunnable is given the fragment, code 12 and the focused series.
                    DeferredRunnable infoTask = new DeferredRunnable(seriesBrowseFragment, 12, seriesModel);
                    seriesBrowseFragment.loadTask = infoTask;
                    // Because each new focus cancels the previous task first, quick moves across
                    // rows only run the task for the row where focus stays for 250 ms.
                    seriesBrowseFragment.handler.postDelayed(infoTask, 250L);
                    return;
                }
                // Losing focus shrinks the row to 95%, a smaller drop than the 90% used for icons.
                view2.setScaleX(0.95f);
                view2.setScaleY(0.95f);
                return;
            case 4:
                OptionAdapter optionAdapter = (OptionAdapter) this.adapter;
                optionAdapter.getClass();
                View view3 = ((SwatchViewHolder) this.holder).itemView;
                if (hasFocus) {
                    view3.setBackgroundResource(R.drawable.bg_swatch_focused);
                    // The OptionAdapter listener is called only on gain, with the boxed position
                    // and false.
                    optionAdapter.listener.invoke(Integer.valueOf(this.position), Boolean.FALSE);
                    return;
                }
                // Unfocused swatches take a colour resource as their background, not a drawable.
                view3.setBackgroundResource(R.color.swatch_unfocused);
                return;
            // Any kind outside 0 to 4 mirrors kind 3, but uses a MovieBrowseFragment, its
            // focusedColumn and DeferredRunnable code 11.
            default:
                RealmItemAdapter realmItemAdapter2 = (RealmItemAdapter) this.adapter;
                realmItemAdapter2.getClass();
                View view4 = ((MediaViewHolder) this.holder).itemView;
                if (hasFocus) {
                    view4.setScaleX(1.0f);
                    view4.setScaleY(1.0f);
                    MovieBrowseFragment movieBrowseFragment = (MovieBrowseFragment) ((ExitDialogListener) realmItemAdapter2.tag).target;
                    int position = this.position;
                    movieBrowseFragment.moviePosition = position;
                    movieBrowseFragment.lastPositions[1] = position;
                    movieBrowseFragment.focusedColumn = 1;
                    movieBrowseFragment.activity.backToMenuAllowed = false;
                    MovieModel movieModel = (MovieModel) movieBrowseFragment.movies.get(position);
                    DeferredRunnable pendingTask = movieBrowseFragment.loadTask;
                    if (pendingTask != null) {
                        movieBrowseFragment.handler.removeCallbacks(pendingTask);
                    }
                    DeferredRunnable loadTask = new DeferredRunnable(movieBrowseFragment, 11, movieModel);
                    movieBrowseFragment.loadTask = loadTask;
                    // Same 250 ms delay as the series path, with any earlier pending task removed
                    // first.
                    movieBrowseFragment.handler.postDelayed(loadTask, 250L);
                    return;
                }
                view4.setScaleX(0.95f);
                view4.setScaleY(0.95f);
                return;
        }
    }

    /**
     * Alternate constructor that takes the position before the holder; the resulting behaviour is
     * identical.
     */
    public FocusListener(UrlAdapter urlAdapter, int position, RecyclerView.ViewHolder itemHolder, int kind) {
        this.kind = kind;
        this.adapter = urlAdapter;
        this.position = position;
        this.holder = itemHolder;
    }
}
