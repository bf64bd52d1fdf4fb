/*
 * Holds references to a card row's text and image views; the constructor assigns none of them, so
 * whoever creates the holder must set them before binding.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public TextView infoView;
    public ImageView iconView;
    public ImageView posterView;
    public TextView subtitleView;
    public TextView titleView;

    public CardViewHolder(View view) {
        super(view);
    }
}
