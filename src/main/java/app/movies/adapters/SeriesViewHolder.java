/*
 * Holds a series tile's title and poster views; the constructor sets neither, so both stay null
 * until assigned.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeriesViewHolder extends RecyclerView.ViewHolder {
  public TextView titleView;

  public ImageView posterView;

  public SeriesViewHolder(View view) {
    super(view);
  }
}
