/*
 * Holds one category row's view and its horizontal grid, which CategoryAdapter assigns after
 * inflating.
 */
package app.movies.listeners;

import android.view.View;

import obnefen.iboxt.base.view.LiveHorizontalGridView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryRowHolder extends RecyclerView.ViewHolder {
    public LiveHorizontalGridView grid;
    public CategoryRowHolder(View view) {
        super(view);
    }
}
