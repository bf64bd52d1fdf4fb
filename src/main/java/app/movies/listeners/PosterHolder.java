/*
 * Holds one poster tile's view and its image, assigned by PosterAdapter after inflation.
 */
package app.movies.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PosterHolder extends RecyclerView.ViewHolder {
    public ImageView poster;

    public PosterHolder(View view) {
        super(view);
    }
}
