/*
 * Keeps the row views of an EpgAdapter entry; the fields start null, are filled once in
 * EpgAdapter.onCreateViewHolder and are rewritten on each bind.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpgItemHolder extends RecyclerView.ViewHolder {
    public TextView startText;
    public TextView stopText;
    public ImageView archiveIcon;
    public TextView titleText;
    public TextView durationText;
    public TextView selectedIndicator;
    public ImageView durationIcon;

    public EpgItemHolder(View view) {
        super(view);
    }
}
