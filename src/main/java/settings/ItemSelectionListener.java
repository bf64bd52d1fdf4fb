package settings;

import android.content.SharedPreferences;

/**
 * Stores the option picked in a settings choice dialog; kind says which setting: 0 automatic
 * update (every time, every day, every two days), 1 allow protocol (deny, allow), 2 layout (list,
 * grid), 3 live stream format (ts, m3u8), 4 external player (default, VLC, MX), 5 device type (TV,
 * mobile), 6 time format (12, 24 hours), 8 live sort (default, A-Z, Z-A). Kind 7 only carries the
 * host to the update dialog.
 */
public final class ItemSelectionListener {
    public final SettingsHostFragment host;
    public final int kind;

    public ItemSelectionListener(SettingsHostFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    public void onItemSelected(int index) {
        SharedPreferences.Editor editor = this.host.settings.preferences.edit();
        switch (this.kind) {
            case 0:
                editor.putInt("auto_update", index);
                break;
            case 1:
                // Only index 1 means allow. Any other index stores false, and the grid setting
                // below works the same way.
                editor.putBoolean("allow_protocol", index == 1);
                break;
            case 2:
                editor.putBoolean("is_grid", index == 1);
                break;
            case 3:
                editor.putString("live_format", index == 0 ? "ts" : "m3u8");
                break;
            case 4:
                editor.putInt("player_type", index);
                break;
            case 5:
                // The device type is written through setPlaylistType's own edit, so this editor is
                // applied with nothing in it.
                this.host.settings.setPlaylistType(index == 0 ? "tv" : "mobile");
                break;
            case 6:
                editor.putInt("time_format", index);
                break;
            case 8:
                editor.putInt("live_order", index);
                break;
            // Kind 7 and any other kind return here, and no preference changes.
            default:
                return;
        }
        editor.apply();
    }
}
