package obnefen.iboxt.pages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.StandInApp;

import org.robolectric.Robolectric;

/**
 * What the shell's tests share: the home screen over the loaded stand-in playlist, and a list row as the user
 * reaches it (the list is laid out large enough to hold it).
 */
public final class MainScreen {
    private MainScreen() {
    }

    public static MainActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandInApp.loadPlaylist(StandInApp.PLAYLIST)).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        return main;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
