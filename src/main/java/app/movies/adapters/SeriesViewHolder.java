package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

/**
 * Holds the views of one series row. The fields are assigned outside the constructor.
 */
public final class SeriesViewHolder extends ItemHolder {
  public TextView titleView;

  public ImageView posterView;

  public SeriesViewHolder(View view) {
    super(view);
  }
}
