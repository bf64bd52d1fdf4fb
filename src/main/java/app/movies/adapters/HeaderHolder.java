/*
 * Finds its icon and title views in the constructor and keeps them final; UrlAdapter uses it for
 * its last, header row and sets the label on each bind.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import obnefen.iboxt.R;

public final class HeaderHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;

    public HeaderHolder(View view) {
        super(view);
        this.icon = ((ImageView) view.findViewById(R.id.img_playlist_icon));
        this.label = ((TextView) view.findViewById(R.id.title));
    }
}
