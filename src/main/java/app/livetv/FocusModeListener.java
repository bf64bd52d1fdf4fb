/*
 * Tells the main activity whether the back key may return to the menu, depending on which view
 * gained focus.
 */
package app.livetv;

import android.view.View;

public final class FocusModeListener implements View.OnFocusChangeListener {
    public final int type;
    public final LiveTvBaseFragment fragment;

    public FocusModeListener(LiveTvBaseFragment liveTvBaseFragment, int type) {
        this.type = type;
        this.fragment = liveTvBaseFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // Types 0 and 1 block the return and any other type allows it. Losing focus changes
        // nothing, so the flag keeps the value set by the last view that gained focus.
        switch (this.type) {
            case 0:
                if (hasFocus) {
                    liveTvBaseFragment.mainActivity.backToMenuAllowed = false;
                }
                return;
            case 1:
                if (hasFocus) {
                    liveTvBaseFragment.mainActivity.backToMenuAllowed = false;
                }
                return;
            default:
                if (hasFocus) {
                    liveTvBaseFragment.mainActivity.backToMenuAllowed = true;
                }
                return;
        }
    }
}
