/*
 * Caches a media tile's poster, favorite icon and watched-progress bar, looked up by id once;
 * RealmItemAdapter fills the poster and toggles the icon and bar for each bound item.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import obnefen.iboxt.R;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
  public final ImageView posterView;

  public final ImageView iconView;

  public final ProgressBar progressView;

  public MediaViewHolder(View view) {
    super(view);
    this.posterView = (ImageView) view.findViewById(R.id.img_media_poster);
    this.iconView = (ImageView) view.findViewById(R.id.img_media_favorite);
    this.progressView = (ProgressBar) view.findViewById(R.id.progress_watched);
  }
}
