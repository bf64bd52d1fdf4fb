package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one settings row. The fields are assigned outside the constructor.
 */
public final class SettingsRowHolder extends RecyclerView.ViewHolder {
  public ImageView badgeView;

  public TextView titleView;

  public ImageView iconView;

  /**
   * Nothing is looked up here, so all three views stay null until they are assigned.
   */
  public SettingsRowHolder(View view) {
    super(view);
  }
}
