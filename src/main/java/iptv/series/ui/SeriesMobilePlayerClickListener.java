/*
 * Click handler for the mobile series player, with mode picking the action: 0 toggles
 * picture-in-picture, 1 hides the controls and any other value shows them.
 */
package iptv.series.ui;

import android.os.Build;
import android.view.View;

import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

public final class SeriesMobilePlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final SeriesMobilePlayerActivity player;

    public SeriesMobilePlayerClickListener(SeriesMobilePlayerActivity player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        SeriesMobilePlayerActivity player = this.player;
        switch (mode) {
            case 0:
                // Before Android 8.0 (API 26) the click does nothing; in picture-in-picture it
                // closes the activity instead of leaving that mode.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                } else if (player.isInPictureInPictureMode()) {
                    player.finish();
                    return;
                } else {
                    player.enterPictureInPicture();
                    return;
                }
            case 1:
                if (player.controlsLayout.getVisibility() == View.VISIBLE) {
                    // The pending hide task is cancelled because the controls are being hidden
                    // right away.
                    player.handler.removeCallbacks(player.hideControlsTask);
                    player.controlsLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                // Acts only when the controls are hidden, then starts a new hide countdown.
                if (player.controlsLayout.getVisibility() == View.GONE) {
                    player.controlsLayout.setVisibility(View.VISIBLE);
                    player.resetHideTimer();
                    return;
                }
                return;
        }
    }
}
