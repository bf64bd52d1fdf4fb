package app.movies.adapters;

import android.view.View;
import android.widget.TextView;

import r1.Y_2;

/**
 * Both views are set by CatchUpAdapter after construction.
 */
public final class EpgViewHolder extends Y_2 {
    public TextView timeView;
    public TextView titleView;

    public EpgViewHolder(View view) {
        super(view);
    }
}
