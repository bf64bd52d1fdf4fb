/*
 * Caches a movie tile's title and icon views by id; HighlightTouchListener scales the icon and
 * toggles the title's selected state while it is touched.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import obnefen.iboxt.R;

public final class MovieViewHolder extends RecyclerView.ViewHolder {
  public final TextView titleView;

  public final ImageView iconView;

  public MovieViewHolder(View view) {
    super(view);
    this.titleView = (TextView) view.findViewById(R.id.title);
    this.iconView = (ImageView) view.findViewById(R.id.img_icon);
  }
}
