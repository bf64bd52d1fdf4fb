package app.livetv;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapters.CategoryViewHolder;
import app.tv.ui.MenuEntry;

import io.realm.Realm;

import java.util.List;
import java.util.function.Supplier;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

/**
 * What the live-TV and catch-up tests share: the provider playlist freshly loaded, MainActivity on
 * a device of the given playlist type ("tv" or "mobile"), and a tab opened from the compact menu.
 */
public final class LiveScreens {
    private LiveScreens() {
    }

    public static MainActivity start(String playlistType) throws Exception {
        // Favourites, locks and recent channels of an earlier test live on in the Realm stand-in.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
        return MainScreen.open(StandInApp.PLAYLIST, playlistType, 20);
    }

    /** Clicks the menu entry of the tab key and waits for the tab's fragment. */
    public static <T> T openTab(MainActivity main, String key, Class<T> type) throws Exception {
        RecyclerView menu = main.findViewById(R.id.sideMenuList);
        List<?> items = (List<?>) main.compactMenuAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            // There is no break, so every entry with the key is clicked.
            if (((MenuEntry) items.get(i)).key.equals(key)) {
                row(menu, i).performClick();
            }
        }
        // Because the wait ends only once getCurrentPage is of that type, the cast cannot fail.
        StandInApp.waitFor(20, () -> type.isInstance(main.getCurrentPage()));
        return type.cast(main.getCurrentPage());
    }

    /** The laid-out row at position of a list. */
    public static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // scrolls to it and waits.
        list.scrollToPosition(position);
        StandInApp.waitFor(20, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The count shown beside the category at position of a category list. */
    public static String count(RecyclerView categories, int position) throws Exception {
        // The cast holds only for lists whose rows are CategoryViewHolder.
        return ((CategoryViewHolder) categories.getChildViewHolder(row(categories, position))).countView.getText().toString();
    }

    public static void waitReady(Supplier<ExoPlayer> player) throws Exception {
        // The player is null until the screen creates it, so the supplier is read again on every
        // check.
        StandInApp.waitFor(30, () -> player.get() != null && player.get().getPlaybackState() == Player.STATE_READY);
    }

    public static String liveUrl(int streamId) {
        // The address has the form of ConfigUtils.join with kind "live" and extension ts. For
        // example, 101 gives ".../live/demo/demo123/101.ts".
        return "http://127.0.0.1:" + StandInApp.PORT + "/live/demo/demo123/" + streamId + ".ts";
    }
}
