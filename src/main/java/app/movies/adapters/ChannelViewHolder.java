package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

/**
 * Holds the views of one channel row. The fields are assigned outside the constructor.
 */
public final class ChannelViewHolder extends ItemHolder {
  public TextView nameView;

  public ImageView logoView;

  public ChannelViewHolder(View view) {
    super(view);
  }
}
