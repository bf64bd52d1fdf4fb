package obnefen.iboxt.livetv;

import android.view.View;

/**
 * Focus listener for the search button (mode 0) and the search input (mode 1); both modes behave
 * the same way.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final LiveTvFragment owner;

    public FocusListener(LiveTvFragment liveTvFragment, int i) {
        this.mode = i;
        this.owner = liveTvFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // Losing focus leaves the flag unchanged, so only gaining focus re-enables back-to-menu.
        switch (this.mode) {
            case 0:
                LiveTvFragment liveTvFragment = this.owner;
                if (z) {
                    liveTvFragment.activity.backToMenuAllowed = true;
                }
                return;
            default:
                LiveTvFragment liveTvFragment2 = this.owner;
                if (z) {
                    liveTvFragment2.activity.backToMenuAllowed = true;
                }
                return;
        }
    }
}
