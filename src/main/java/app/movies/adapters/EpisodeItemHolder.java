/*
 * Keeps the title, poster and indicator views of an EpisodeAdapter mode-1 tile, assigned once when
 * the holder is created.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeItemHolder extends RecyclerView.ViewHolder {
    public ImageView indicator;
    public ImageView poster;
    public TextView title;

    public EpisodeItemHolder(View view) {
        super(view);
    }
}
