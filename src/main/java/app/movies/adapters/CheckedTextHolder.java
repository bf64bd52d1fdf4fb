package app.movies.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import recycler.ItemHolder;

/**
 * Holder for a single checkable text row.
 */
public final class CheckedTextHolder extends ItemHolder {
    public CheckedTextView checkedText;

    public CheckedTextHolder(View view) {
        super(view);
    }
}
