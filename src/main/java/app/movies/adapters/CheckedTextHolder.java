/*
 * Holds one CheckedTextView for a RecyclerView row; the field stays null until the code creating
 * the holder assigns it.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckedTextHolder extends RecyclerView.ViewHolder {
    public CheckedTextView checkedText;

    public CheckedTextHolder(View view) {
        super(view);
    }
}
