/*
 * Keeps a programme row's time and title views, which the creating adapter assigns after
 * construction.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpgViewHolder extends RecyclerView.ViewHolder {
    public TextView timeView;
    public TextView titleView;

    public EpgViewHolder(View view) {
        super(view);
    }
}
