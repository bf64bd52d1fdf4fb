/*
 * Caches one category row's title, count and selection-indicator views, looked up by id once when
 * the holder is created so binds avoid repeated searches.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import obnefen.iboxt.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
  public final TextView nameView;
  public final TextView countView;
  public final View indicatorView;

  public CategoryViewHolder(View view) {
    super(view);
    this.nameView = (TextView) view.findViewById(R.id.title);
    this.countView = (TextView) view.findViewById(R.id.txt_count);
    this.indicatorView = view.findViewById(R.id.view_selected);
  }
}
