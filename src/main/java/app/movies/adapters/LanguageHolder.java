/*
 * Holds the CheckedTextView of an OptionAdapter mode-0 language row, assigned when the holder is
 * created.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LanguageHolder extends RecyclerView.ViewHolder {
    public CheckedTextView checkedText;

    public LanguageHolder(View view) {
        super(view);
    }
}
