package iptv.series.ui;

import android.view.View;

/**
 * Focus on the buttons of the series details, as FocusHandler does on the movie details: while play
 * (kind 0) or back (kind 3) has focus, LEFT may return to the menu; trailer (1) and favourite (2)
 * keep it on the screen. Losing focus leaves the flag as it is.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final SeriesDetailFragment owner;
    public final int kind;

    public FocusChangeListener(SeriesDetailFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Any kind besides 0 and 3 clears the flag, not only 1 and 2.
            owner.navigator.backToMenuAllowed = kind == 0 || kind == 3;
        }
    }
}
