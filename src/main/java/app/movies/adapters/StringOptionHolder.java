package app.movies.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import recycler.ItemHolder;

/**
 * Holder for a plain string option row.
 */
public final class StringOptionHolder extends ItemHolder {
    public CheckedTextView checkedText;

    public StringOptionHolder(View view) {
        super(view);
    }
}
