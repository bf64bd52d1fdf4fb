package app.movies.adapters;

import android.view.View;
import android.widget.TextView;

import r1.Y_2;

/**
 * Holds one title text; name is set after construction by CatchUpAdapter.
 */
public final class TextViewHolder extends Y_2 {
    public TextView name;

    public TextViewHolder(View view) {
        super(view);
    }
}
