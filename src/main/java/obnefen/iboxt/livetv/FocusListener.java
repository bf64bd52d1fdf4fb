/*
 * Lets the search button (mode 0) and the search input (mode 1) of LiveTvFragment allow
 * back-to-menu in the host activity as soon as either gains focus; losing focus leaves the flag
 * unchanged.
 */
package obnefen.iboxt.livetv;

import android.view.View;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final LiveTvFragment owner;

    public FocusListener(LiveTvFragment liveTvFragment, int mode) {
        this.mode = mode;
        this.owner = liveTvFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Both branches do the same thing, so the mode value does not change the behaviour.
        switch (this.mode) {
            case 0:
                LiveTvFragment buttonOwner = this.owner;
                if (hasFocus) {
                    buttonOwner.activity.backToMenuAllowed = true;
                }
                return;
            default:
                LiveTvFragment inputOwner = this.owner;
                if (hasFocus) {
                    inputOwner.activity.backToMenuAllowed = true;
                }
                return;
        }
    }
}
