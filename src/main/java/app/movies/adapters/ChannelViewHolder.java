/*
 * Holds a channel tile's name and logo views; the constructor leaves both null, so they must be
 * assigned before any use.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
  public TextView nameView;

  public ImageView logoView;

  public ChannelViewHolder(View view) {
    super(view);
  }
}
