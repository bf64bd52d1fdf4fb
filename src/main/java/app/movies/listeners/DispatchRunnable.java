/*
 * Both constructors store the same four values unchanged and differ only in whether position comes
 * before or after payload. Kind is always last. run reads the fields once and casts target and
 * payload to the types its kind needs. Kinds 1 to 3 repeat the same scroll-then-focus steps and
 * differ only in the fragment type and the field they log. Kind 0 scrolls a row and passes the
 * column step to a DeferredRunnable posted on that row's grid.
 */
package app.movies.listeners;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import app.movieinfo.MovieBrowseFragment;
import app.tasks.DeferredRunnable;
import app.text.StringBuilders;

import iptv.series.ui.SeriesBrowseFragment;
import obnefen.iboxt.base.view.LiveHorizontalGridView;
import obnefen.iboxt.base.view.LiveVerticalGridView;

import java.util.Objects;

/**
 * Runnable whose job depends on kind: 0 to 3 scroll a grid and move focus, 5 reports a DRM session
 * acquisition; other kinds do nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    /**
     * The adapter position to scroll to for kinds 0 to 3. For kind 5 it is passed as the int state
     * argument of onDrmSessionAcquired.
     */
    public final int position;
    /**
     * An int[] holding the remembered column for kind 0, the grid for kinds 1 to 3, and the
     * DrmSessionEventListener for kind 5.
     */
    public final Object payload;
    /**
     * The fragment for kinds 0 to 3, or the DRM EventDispatcher for kind 5.
     */
    public final Object target;

    public DispatchRunnable(Object target, int position, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        int position = this.position;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    // Scrolls to the row, then restores the remembered column inside it.
                    LiveTvFragment fragment = (LiveTvFragment) target;
                    // Without a layout manager the scroll is skipped, but the row lookup below
                    // still runs.
                    if (fragment.binding.categoryList.getLayoutManager() != null) {
                        fragment.binding.categoryList.getLayoutManager().scrollToPosition(position);
                    }
                    // findViewHolderForAdapterPosition returns null when no view is bound at that
                    // position, for example when the row has not been laid out yet after the
                    // scroll. In that case the column is not restored.
                    CategoryRowHolder rowHolder = (CategoryRowHolder) fragment.binding.categoryList.findViewHolderForAdapterPosition(position);
                    if (rowHolder != null) {
                        LiveHorizontalGridView grid = rowHolder.grid;
                        RecyclerView.Adapter adapter = grid.getAdapter();
                        // Index 0 of the array is the column. If the adapter is missing or has
                        // that many items or fewer, it is reset to 0 in place; with 5 items, a
                        // column of 7 becomes 0. The array is then passed on below.
                        int[] indices = (int[]) payload;
                        if (adapter == null || grid.getAdapter().getItemCount() <= indices[0]) {
                            indices[0] = 0;
                        }
                        if (grid.getLayoutManager() != null) {
                            grid.getLayoutManager().scrollToPosition(indices[0]);
                        }
                        // The column step runs 100 ms after the row grid's scroll request, through
                        // DeferredRunnable kind 7 with the same array.
                        grid.postDelayed(new DeferredRunnable(rowHolder, 7, indices), 100L);
                    }
                    return;
                }
            case 1:
                {
                    MovieBrowseFragment fragment = (MovieBrowseFragment) target;
                    RecyclerView gridView = (LiveVerticalGridView) payload;
                    RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
                    // Unlike kind 0, a grid without a layout manager throws NullPointerException
                    // here instead of skipping.
                    Objects.requireNonNull(layoutManager);
                    layoutManager.scrollToPosition(position);
                    // If the item is not bound yet, focus is not moved. A FocusState debug line is
                    // logged instead, naming the position and the fragment's focusedColumn.
                    RecyclerView.ViewHolder itemHolder = gridView.findViewHolderForAdapterPosition(position);
                    if (itemHolder != null) {
                        itemHolder.itemView.requestFocus();
                    } else {
                        Log.d("FocusState",
                                StringBuilders.newBuilder("ViewHolder for position ", position, " not found in GridView ").append(fragment.focusedColumn).toString());
                    }
                    return;
                }
            case 2:
                {
                    // The fully qualified type is the livetv package's LiveTvFragment, not the
                    // LiveTvFragment cast in kind 0. Its currentTab field is what gets logged.
                    obnefen.iboxt.livetv.LiveTvFragment fragment = (obnefen.iboxt.livetv.LiveTvFragment) target;
                    RecyclerView gridView = (LiveHorizontalGridView) payload;
                    RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
                    Objects.requireNonNull(layoutManager);
                    layoutManager.scrollToPosition(position);
                    RecyclerView.ViewHolder itemHolder = gridView.findViewHolderForAdapterPosition(position);
                    if (itemHolder != null) {
                        itemHolder.itemView.requestFocus();
                    } else {
                        Log.d("FocusState",
                                StringBuilders.newBuilder("ViewHolder for position ", position, " not found in GridView ").append(fragment.currentTab).toString());
                    }
                    return;
                }
            case 3:
                {
                    // The same steps as kind 1, logging the fragment's focusedList when the item
                    // view is not found.
                    SeriesBrowseFragment fragment = (SeriesBrowseFragment) target;
                    RecyclerView gridView = (LiveVerticalGridView) payload;
                    RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
                    Objects.requireNonNull(layoutManager);
                    layoutManager.scrollToPosition(position);
                    RecyclerView.ViewHolder itemHolder = gridView.findViewHolderForAdapterPosition(position);
                    if (itemHolder != null) {
                        itemHolder.itemView.requestFocus();
                    } else {
                        Log.d("FocusState",
                                StringBuilders.newBuilder("ViewHolder for position ", position, " not found in GridView ").append(fragment.focusedList).toString());
                    }
                    return;
                }
            case 5:
                {
                    // The window index and media period id come from the dispatcher, and the
                    // stored position is passed as the state.
                    DrmSessionEventListener.EventDispatcher event = (DrmSessionEventListener.EventDispatcher) target;
                    ((DrmSessionEventListener) payload).onDrmSessionAcquired(event.windowIndex, event.mediaPeriodId, position);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Same fields as the first constructor, with payload before position.
     */
    public DispatchRunnable(Object target, Object payload, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

}
