package app.movies.listeners;

import android.view.View;

import obnefen.iboxt.base.view.LiveHorizontalGridView;

import recycler.ItemHolder;

/**
 * Holds one category row; grid is set after inflation.
 */
public final class CategoryRowHolder extends ItemHolder {
    public LiveHorizontalGridView grid;
    public CategoryRowHolder(View view) {
        super(view);
    }
}
