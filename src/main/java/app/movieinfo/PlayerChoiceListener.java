package app.movieinfo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import device.DeviceUtils;

/**
 * OK of the "install the external player?" dialog: opens the store page of the player that is
 * missing, VLC for player type 1, the first of the known external players for type 2. kind names
 * the screen that asked (0 movie details, 1 films tab, 2 series details); owner is that fragment.
 */
public final class PlayerChoiceListener implements DialogInterface.OnClickListener {
    public final Fragment owner;
    public final int playerType;
    public final int kind;

    public PlayerChoiceListener(Fragment owner, int playerType, int kind) {
        this.owner = owner;
        this.playerType = playerType;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every player type other than 1 opens the first entry of DeviceUtils.players.
        String packageName = playerType == 1 ? "org.videolan.vlc" : DeviceUtils.players[0].packageName;
        try {
            // A market: link opens only if a store app on the device can handle it.
            owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store on the device: nothing to open.
        }
    }
}
