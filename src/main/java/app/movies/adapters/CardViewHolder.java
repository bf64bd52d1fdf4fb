package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import r1.Y_2;

/**
 * Fields are filled in after construction by whatever adapter creates it.
 */
public final class CardViewHolder extends Y_2 {
    public TextView infoView;
    public ImageView iconView;
    public ImageView posterView;
    public TextView subtitleView;
    public TextView titleView;

    public CardViewHolder(View view) {
        super(view);
    }
}
