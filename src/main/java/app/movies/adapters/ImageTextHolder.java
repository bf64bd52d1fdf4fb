/*
 * Keeps the title and poster views of an EpisodeAdapter tile in the default mode, assigned when
 * the holder is created.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView poster;

    public ImageTextHolder(View view) {
        super(view);
    }
}
