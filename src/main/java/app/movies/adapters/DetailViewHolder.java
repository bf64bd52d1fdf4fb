/*
 * Holds seven view slots for a detail row, five images and two texts; the constructor sets none,
 * so each stays null until assigned.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
  public ImageView iconView;

  public TextView titleView;

  public TextView subtitleView;

  public ImageView posterView;

  public ImageView logoView;

  public ImageView backdropView;

  public ImageView badgeView;

  public DetailViewHolder(View view) {
    super(view);
  }
}
