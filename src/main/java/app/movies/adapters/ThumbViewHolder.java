package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds an image and a logo. Both start null.
 */
public final class ThumbViewHolder extends RecyclerView.ViewHolder {
  public ImageView imageView;

  public ImageView logoView;

  public ThumbViewHolder(View view) {
    super(view);
  }
}
