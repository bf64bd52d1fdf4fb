package app.movies.listeners;

import app.channel.ChannelActionHandler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import views.FragmentOps;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.models.CategoryModel;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import utils.ConfigUtils;

/**
 * Vertical list of category rows, each holding a horizontal poster grid of that category's
 * streams.
 */
public final class CategoryAdapter extends RecyclerView.Adapter {
    public final LiveTvFragment fragment;
    public final Context context;
    public final DetailCallback onClickCallback;
    public ArrayList categories;
    public final ChannelActionHandler onSelectCallback;
    public final BooleanIgnoreFunction onScrollCallback;

    public CategoryAdapter(
            LiveTvFragment liveTvFragment,
            Context context,
            ArrayList arrayList,
            ChannelActionHandler onSelect,
            DetailCallback onClick,
            BooleanIgnoreFunction onScroll) {
        this.fragment = liveTvFragment;
        this.context = context;
        this.categories = arrayList;
        this.onSelectCallback = onSelect;
        this.onClickCallback = onClick;
        this.onScrollCallback = onScroll;
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CategoryRowHolder categoryRowHolder = (CategoryRowHolder) holder;
        CategoryModel categoryModel = (CategoryModel) this.categories.get(i);
        // Streams are queried again on every bind, so a row always shows the current store
        // contents.
        RealmResults streams = this.fragment.loadStreams(categoryModel);
        if (ConfigUtils.isTv(this.context)) {
            // TV builds keep the grid's own focus handling; other devices get a plain horizontal
            // layout manager.
            categoryRowHolder.grid.setLoop(false);
            categoryRowHolder.grid.setPreserveFocusAfterLayout(true);
        } else {
            categoryRowHolder.grid.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        }
        RecyclerView recyclerView = categoryRowHolder.grid;
        ItemActionListener itemActionListener = new ItemActionListener(this, i);
        ToggleCallback toggleCallback = new ToggleCallback(this, 0);
        ToggleCallback toggleCallback2 = new ToggleCallback(this, 1);
        // A fresh poster adapter per bind carries the row index so callbacks know which category
        // they came from.
        PosterAdapter itemAdapter = new PosterAdapter();
        itemAdapter.items = streams;
        itemAdapter.onItemSelect = itemActionListener;
        itemAdapter.categoryIndex = i;
        itemAdapter.onItemClick = toggleCallback;
        itemAdapter.onItemFocus = toggleCallback2;
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate =
                FragmentOps.inflate(
                        viewGroup, R.layout.category_streams, viewGroup, false);
        CategoryRowHolder categoryRowHolder = new CategoryRowHolder(viewInflate);
        categoryRowHolder.grid = viewInflate.findViewById(R.id.myGrid);
        ConstraintLayout title = viewInflate.findViewById(R.id.clTitle);
        return categoryRowHolder;
    }
}
