/*
 * Holds a row's title and icon views; the constructor sets neither, so both are null until
 * assigned.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
  public TextView titleView;

  public ImageView iconView;

  public TitleViewHolder(View view) {
    super(view);
  }
}
