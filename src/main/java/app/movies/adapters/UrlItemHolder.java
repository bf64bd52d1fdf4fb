/*
 * Keeps the title, check and icon views of a UrlAdapter item row, assigned once in
 * UrlAdapter.onCreateViewHolder.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class UrlItemHolder extends RecyclerView.ViewHolder {
    public ImageView checkView;
    public ImageView iconView;
    public TextView titleView;

    public UrlItemHolder(View view) {
        super(view);
    }
}
