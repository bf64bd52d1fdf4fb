package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a swatch and a check mark. Both start null.
 */
public final class SwatchViewHolder extends RecyclerView.ViewHolder {
  public ImageView swatchView;

  public ImageView checkView;

  /**
   * Neither view is set here; both must be assigned before the holder is bound.
   */
  public SwatchViewHolder(View view) {
    super(view);
  }
}
