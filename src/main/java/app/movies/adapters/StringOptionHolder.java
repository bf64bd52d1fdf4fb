/*
 * Holds the CheckedTextView of an OptionAdapter mode-1 string row, assigned when the holder is
 * created.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StringOptionHolder extends RecyclerView.ViewHolder {
    public CheckedTextView checkedText;

    public StringOptionHolder(View view) {
        super(view);
    }
}
