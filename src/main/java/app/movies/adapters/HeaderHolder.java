package app.movies.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the header row, which looks up its views itself instead of leaving that to the
 * adapter.
 */
public final class HeaderHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;

    public HeaderHolder(View view) {
        super(view);
        this.icon = ((ImageView) view.findViewById(2131427837));
        this.label = ((TextView) view.findViewById(2131428345));
    }
}
