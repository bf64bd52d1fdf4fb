package obnefen.iboxt.pages;

import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.StandInApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import utils.CategoryPreferences;

/**
 * What the shell's tests share: the home screen over the loaded stand-in playlist, and a list row as the user
 * reaches it (the list is laid out large enough to hold it).
 */
public final class MainScreen {
    private MainScreen() {
    }

    public static MainActivity open() throws Exception {
        // The shared playlist, no device type stored, and ten seconds for the first page to
        // appear.
        return open(StandInApp.PLAYLIST, null, 10);
    }

    /** The home screen over the playlist at url, on a device of the playlist type ("tv", "mobile") when one is given. */
    public static MainActivity open(String url, String playlistType, int timeoutSeconds) throws Exception {
        Intent next = StandInApp.loadPlaylist(url);
        if (playlistType != null) {
            // Stored before the activity is built, so the home screen already finds the type when
            // it is created.
            new CategoryPreferences(RuntimeEnvironment.getApplication(), 0).setPlaylistType(playlistType);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // setup() returns before a page is shown, so callers only get the screen once
        // getCurrentPage is not null.
        StandInApp.waitFor(timeoutSeconds, () -> main.getCurrentPage() != null);
        return main;
    }

    /** The first fragment of the type that the manager holds, or null. */
    public static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        return manager.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /**
     * Measures and lays out the list at 4000 by 2000 pixels so the row at position has a view
     * holder. A position that does not fit in that size has no holder, and this throws
     * NullPointerException.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A key of a TV's remote, pressed and let go, as the system delivers it to the window. */
    public static void press(View window, int keyCode) {
        // Down, then up, with the main looper idled after each, so one key's focus move is done
        // before the next key arrives.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            window.getViewRootImpl().dispatchInputEvent(new KeyEvent(0, 0, action, keyCode, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
            ShadowLooper.shadowMainLooper().idle();
        }
    }
}
