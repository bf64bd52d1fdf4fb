/*
 * Data binding for the search screen, built from an already inflated view. The static table gives
 * each view id an array slot. mapBindings fills the array from the view tree once, and the
 * constructor casts each slot into a typed final field. With no layout variables, the binding
 * hooks do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import obnefen.iboxt.R;
import obnefen.iboxt.base.view.LiveHorizontalGridView;

/**
 * Binding of the search screen (R.layout.channel_fragment): three result rows (channels, films,
 * series), the search field and its button, and the row titles.
 */
public final class SearchFragmentBinding extends ViewDataBinding {
    /**
     * Each id maps to a slot, 1 to 9, in the array filled by mapBindings. Slot numbers must match
     * the casts in the private constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.search_live_grid, 1);
        sViewsWithIds.put(R.id.search_movie_grid, 2);
        sViewsWithIds.put(R.id.search_series_grid, 3);
        sViewsWithIds.put(R.id.search_input, 4);
        sViewsWithIds.put(R.id.search_button, 5);
        sViewsWithIds.put(R.id.search_live_label, 6);
        sViewsWithIds.put(R.id.search_movies_label, 7);
        sViewsWithIds.put(R.id.search_series_label, 8);
        sViewsWithIds.put(R.id.search_label, 9);
    }

    public final LiveHorizontalGridView liveChannelGrid;
    public final LiveHorizontalGridView movieGrid;
    public final LiveHorizontalGridView seriesGrid;
    public final EditText searchInput;
    public final ImageView searchButton;
    public final TextView liveTvLabel;
    public final TextView moviesLabel;
    public final TextView seriesLabel;
    public final TextView searchLabel;

    public SearchFragmentBinding(View view) {
        // 10 is the array length: the highest slot (9) plus one. A new view needs an entry, a
        // larger count and a cast.
        this(view, mapBindings(null, view, 10, null, sViewsWithIds));
    }

    private SearchFragmentBinding(View view, Object[] bindings) {
        super(null, view, 0);
        liveChannelGrid = (LiveHorizontalGridView) bindings[1];
        movieGrid = (LiveHorizontalGridView) bindings[2];
        seriesGrid = (LiveHorizontalGridView) bindings[3];
        searchInput = (EditText) bindings[4];
        searchButton = (ImageView) bindings[5];
        liveTvLabel = (TextView) bindings[6];
        moviesLabel = (TextView) bindings[7];
        seriesLabel = (TextView) bindings[8];
        searchLabel = (TextView) bindings[9];
        // Lets DataBindingUtil.getBinding recover this binding from the root view.
        setRootTag(view);
    }

    /**
     * No variables are declared, so there is nothing to apply.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
