package app.movies.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import recycler.ItemHolder;

/**
 * Holder for a language row with a checkable label.
 */
public final class LanguageHolder extends ItemHolder {
    public CheckedTextView checkedText;

    public LanguageHolder(View view) {
        super(view);
    }
}
