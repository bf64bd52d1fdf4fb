package listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.ActionDispatcher;
import app.movies.adapters.CatchUpAdapter;
import app.movies.adapters.MediaAdapter;
import app.movies.adapters.OptionAdapter;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

/**
 * Row click of the list adapters; kind says which adapter and list it serves: 1 the context-menu
 * rows of CatchUpAdapter, 2 the checklist of MediaAdapter, 3/4/6 the OptionAdapter rows, 5 the
 * settings grid of MediaAdapter.
 */
public final class IndexClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    /**
     * position is captured once. A row that moves keeps reporting this value until a new listener
     * is set on it.
     */
    public IndexClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // The menu adapter keeps its dispatcher in epgList.
                CatchUpAdapter menuAdapter = (CatchUpAdapter) this.adapter;
                // entry and position are passed in that order, with TRUE marking a click.
                Object entry = ((ArrayList) menuAdapter.data).get(this.position);
                ((ActionDispatcher) menuAdapter.epgList).accept(entry, this.position, Boolean.TRUE);
                return;
            }
            case 2: {
                // A checklist row flips its flag and reports the row with its new state.
                MediaAdapter checklist = (MediaAdapter) this.adapter;
                boolean[] checked = (boolean[]) checklist.checked;
                // The flag is flipped in the adapter's own array, so the redraw and the callback
                // both see the new state.
                checked[this.position] = !checked[this.position];
                checklist.notifyItemChanged(this.position);
                ((Function2) checklist.selection).invoke(this.position, checked[this.position]);
                return;
            }
            case 5: {
                MediaAdapter settingsAdapter = (MediaAdapter) this.adapter;
                Object entry = ((ArrayList) settingsAdapter.data).get(this.position);
                ((ActionDispatcher) settingsAdapter.checked).accept(entry, this.position, Boolean.TRUE);
                return;
            }
            // Every kind other than 1, 2 and 5 lands here, so for those kinds the adapter must be
            // an OptionAdapter.
            default: {
                // Option lists: the tapped row becomes the selected one and is reported as chosen.
                OptionAdapter options = (OptionAdapter) this.adapter;
                options.selectedIndex = this.position;
                // The whole list is redrawn so the row that lost the selection is repainted as
                // well.
                options.notifyDataSetChanged();
                options.listener.invoke(this.position, Boolean.TRUE);
            }
        }
    }
}
