/*
 * Holds the single text view of a menu row; the creating adapter assigns name after construction.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView name;

    public TextViewHolder(View view) {
        super(view);
    }
}
