/*
 * Builds the vertical list of category rows: each bound row loads its category's streams through
 * the fragment and gets a fresh PosterAdapter showing them horizontally. The poster rows report
 * back through three callbacks. An ItemActionListener tags events with the row position before
 * handing them to onSelectCallback, and two ToggleCallbacks relay focus flags to onFirstItemFocus
 * or onFirstRowFocus. The fragment swaps in a new categories list and calls notifyDataSetChanged
 * when its categories change.
 */
package app.movies.listeners;

import app.channel.ChannelActionHandler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import views.FragmentOps;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.models.CategoryModel;

import java.util.ArrayList;

import utils.ConfigUtils;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final LiveTvFragment fragment;
    public final Context context;
    public final DetailCallback onFirstItemFocus;
    /**
     * Not final because LiveTvFragment.onResume replaces it, so getItemCount and binding read the
     * current list.
     */
    public ArrayList categories;
    public final ChannelActionHandler onSelectCallback;
    public final BooleanIgnoreFunction onFirstRowFocus;

    public CategoryAdapter(
            LiveTvFragment liveTvFragment,
            Context context,
            ArrayList categories,
            ChannelActionHandler onSelect,
            DetailCallback onFirstItemFocus,
            BooleanIgnoreFunction onFirstRowFocus) {
        this.fragment = liveTvFragment;
        this.context = context;
        this.categories = categories;
        this.onSelectCallback = onSelect;
        this.onFirstItemFocus = onFirstItemFocus;
        this.onFirstRowFocus = onFirstRowFocus;
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryRowHolder categoryRowHolder = (CategoryRowHolder) holder;
        CategoryModel categoryModel = (CategoryModel) this.categories.get(position);
        // Queried again on every bind, so a recycled row shows the streams of its new category.
        RealmResults streams = this.fragment.loadStreams(categoryModel);
        // On TV the grid keeps its existing layout manager, with looping off and focus kept across
        // relayouts; other devices get a plain horizontal LinearLayoutManager.
        if (ConfigUtils.isTv(this.context)) {
            categoryRowHolder.grid.setLoop(false);
            categoryRowHolder.grid.setPreserveFocusAfterLayout(true);
        } else {
            categoryRowHolder.grid.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        }
        RecyclerView recyclerView = categoryRowHolder.grid;
        // Captures the row position so item events report both the row and the item within it.
        ItemActionListener itemActionListener = new ItemActionListener(this, position);
        ToggleCallback firstItemFocus = new ToggleCallback(this, 0);
        ToggleCallback firstRowFocus = new ToggleCallback(this, 1);
        PosterAdapter posterAdapter = new PosterAdapter();
        posterAdapter.items = streams;
        posterAdapter.onItemSelect = itemActionListener;
        posterAdapter.categoryIndex = position;
        posterAdapter.onFirstItemFocus = firstItemFocus;
        posterAdapter.onFirstRowFocus = firstRowFocus;
        recyclerView.setAdapter(posterAdapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =
                FragmentOps.inflate(
                        viewGroup, R.layout.category_streams, viewGroup, false);
        CategoryRowHolder categoryRowHolder = new CategoryRowHolder(view);
        categoryRowHolder.grid = view.findViewById(R.id.myGrid);
        return categoryRowHolder;
    }
}
