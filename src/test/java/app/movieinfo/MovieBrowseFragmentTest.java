package app.movieinfo;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.pages.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MovieBrowseFragmentTest {
    static final List<String> LATEST_FIRST = List.of("Two Left Shoes", "Paper Lanterns", "The Quiet Harbour");

    @BeforeClass
    public static void servers() throws Exception {
        StandInApp.startServers();
    }

    /** Frames only as the clock is advanced: the repeating text scrolls would otherwise keep one idle busy forever. */
    @Before
    public void pausedFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Loads the provider playlist, opens the main screen and picks "Movies" in the menu. */
    public static MovieBrowseFragment openMoviesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandInApp.loadPlaylist(StandInApp.PLAYLIST)).setup().get();
        StandInApp.waitFor(30, () -> main.mainMenuList.getChildCount() > 4);
        main.mainMenuList.findViewHolderForAdapterPosition(4).itemView.performClick();
        StandInApp.waitFor(30, () -> main.getCurrentPage() instanceof MovieBrowseFragment);
        MovieBrowseFragment films = (MovieBrowseFragment) main.getCurrentPage();
        // Settled: the spinner has applied the stored order (1, latest first) and the grid shows it.
        StandInApp.waitFor(30, () -> names(films).equals(LATEST_FIRST) && films.binding.channelGrid.getChildCount() == 5
                && films.binding.categoryGrid.getChildCount() == 3 && !films.binding.categoryGrid.isLayoutRequested());
        return films;
    }

    public static List<String> names(MovieBrowseFragment films) {
        List<String> names = new ArrayList<>();
        for (Object movie : films.movies) {
            names.add(((MovieModel) movie).getName());
        }
        return names;
    }

    @Test
    public void moviesTabShowsCategoriesPostersInTheStoredOrderAndTheFocusedMoviesDetails() throws Exception {
        MovieBrowseFragment films = openMoviesTab();
        List<String> ids = new ArrayList<>();
        for (CategoryModel category : films.categories) {
            ids.add(category.getId());
        }
        assertEquals(List.of("resume_id", "all_id", "fav_id", "10", "11"), ids);
        // "All" is the first category with movies; the grid follows the stored order (1, latest first).
        assertEquals(1, films.categoryIndex);
        assertEquals(1, films.binding.sortSpinner.getSelectedItemPosition());

        films.binding.categoryGrid.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        StandInApp.waitFor(30, () -> "Paper Lanterns".contentEquals(films.binding.headerText.getText()));
        assertEquals("Two sisters reopen their father's print shop.", films.binding.subtitleText.getText().toString());
        assertEquals("1h 35m", films.binding.castText.getText().toString());
        assertEquals("2021", films.binding.yearText.getText().toString());

        films.binding.sortSpinner.setSelection(2);
        StandInApp.waitFor(30, () -> names(films).equals(List.of("Paper Lanterns", "The Quiet Harbour", "Two Left Shoes")));
        assertEquals(2, ((SharedPreferences) films.settings.preferences).getInt("vod_order", 1));

        films.binding.channelGrid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(List.of("Two Left Shoes"), names(films));
    }
}
