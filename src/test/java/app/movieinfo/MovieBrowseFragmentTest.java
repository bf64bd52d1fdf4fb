/*
 * Robolectric tests of the movies tab. openMoviesTab loads the provider playlist, opens the main
 * screen, clicks the fifth main-menu row and waits until the tab has applied the stored sort order
 * and laid out its grids. MovieInfoFragmentTest starts from this helper too. In this tab
 * channelGrid holds the categories and categoryGrid the posters. names and badge read the state
 * that the assertions check. The tests cover category details, sorting, favourites, remote keys,
 * phone taps, late detail replies and hidden categories.
 */
package app.movieinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.iptv.CategoryHelper;
import app.movies.adapters.MediaViewHolder;
import app.movies.listeners.DetailCallback;
import app.movies.listeners.LiveTvFragment;

import com.google.gson.Gson;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MovieBrowseFragmentTest {
    /**
     * The "All" category's films under stored sort order 1 (latest first). openMoviesTab waits for
     * this list, and the phone test expects its first entry as the first poster.
     */
    static final List<String> LATEST_FIRST = List.of("Two Left Shoes", "Paper Lanterns", "The Quiet Harbour");

    /** Frames only as the clock is advanced: the repeating text scrolls would otherwise keep one idle busy forever. */
    @Before
    public void pausedFrames() {
        // Because frames are paused, layout happens only as the clock moves. Checks that need a
        // laid-out view therefore also wait for isLayoutRequested to clear.
        ShadowChoreographer.setPaused(true);
    }

    /** Loads the provider playlist, opens the main screen and picks "Movies" in the menu. */
    public static MovieBrowseFragment openMoviesTab() throws Exception {
        // Passes null as the playlist type, so no device type is given to MainScreen.open.
        return openMoviesTab(null);
    }

    /** The same on a device of the playlist type ("tv", "mobile") when one is given. */
    public static MovieBrowseFragment openMoviesTab(String playlistType) throws Exception {
        MainActivity main = MainScreen.open(StandInApp.PLAYLIST, playlistType, 30);
        // The menu entry for Movies sits at adapter position 4. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, so at least five rows must exist before the
        // click.
        StandInApp.waitFor(30, () -> main.mainMenuList.getChildCount() > 4);
        main.mainMenuList.findViewHolderForAdapterPosition(4).itemView.performClick();
        StandInApp.waitFor(30, () -> main.getCurrentPage() instanceof MovieBrowseFragment);
        MovieBrowseFragment films = (MovieBrowseFragment) main.getCurrentPage();
        // Settled: the spinner has applied the stored order (1, latest first) and the grid shows it.
        StandInApp.waitFor(30, () -> names(films).equals(LATEST_FIRST) && films.binding.channelGrid.getChildCount() == 5
                && films.binding.categoryGrid.getChildCount() == 3 && !films.binding.categoryGrid.isLayoutRequested());
        return films;
    }

    /**
     * Reads the fragment's current film list in display order. The tests use it to check sorting,
     * category filtering and favourite removal.
     */
    public static List<String> names(MovieBrowseFragment films) {
        List<String> names = new ArrayList<>();
        for (Object movie : films.movies) {
            names.add(((MovieModel) movie).getName());
        }
        return names;
    }

    /** The visibility of the favourite badge of the first poster, once it is laid out. */
    static int badge(MovieBrowseFragment films) {
        // Returns -1 while the first poster is missing or a layout is pending. A wait for VISIBLE
        // or GONE therefore cannot pass on a holder that has not been rebound yet.
        MediaViewHolder poster = (MediaViewHolder) films.binding.categoryGrid.findViewHolderForAdapterPosition(0);
        return poster == null || films.binding.categoryGrid.isLayoutRequested() ? -1 : poster.iconView.getVisibility();
    }

    @Test
    public void moviesTabShowsCategoriesPostersInTheStoredOrderAndTheFocusedMoviesDetails() throws Exception {
        MovieBrowseFragment films = openMoviesTab();
        List<String> ids = new ArrayList<>();
        for (CategoryModel category : films.categories) {
            ids.add(category.getId());
        }
        // Three fixed categories (resume, all, favourites) come first, followed by the provider's
        // two categories with ids 10 and 11.
        assertEquals(List.of("resume_id", "all_id", "fav_id", "10", "11"), ids);
        // "All" is the first category with movies; the grid follows the stored order (1, latest first).
        assertEquals(1, films.categoryIndex);
        assertEquals(1, films.binding.sortSpinner.getSelectedItemPosition());

        // Focusing the second poster selects Paper Lanterns, since the grid is latest-first. The
        // header fills only once the provider's reply has arrived, so the test waits for it.
        films.binding.categoryGrid.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        StandInApp.waitFor(30, () -> "Paper Lanterns".contentEquals(films.binding.headerText.getText()));
        assertEquals("Two sisters reopen their father's print shop.", films.binding.subtitleText.getText().toString());
        // castText shows the film's running time here.
        assertEquals("1h 35m", films.binding.castText.getText().toString());
        assertEquals("2021", films.binding.yearText.getText().toString());

        // Sort position 2 orders the list by name: "Paper" < "The Quiet" < "Two". The choice is
        // stored under vod_order. The default of 1 passed to getInt is the same order the tab
        // opens with.
        films.binding.sortSpinner.setSelection(2);
        StandInApp.waitFor(30, () -> names(films).equals(List.of("Paper Lanterns", "The Quiet Harbour", "Two Left Shoes")));
        assertEquals(2, ((SharedPreferences) films.settings.preferences).getInt("vod_order", 1));

        // Category row 4 is provider category 11, which holds only Two Left Shoes. The list
        // changes at once, with no wait.
        films.binding.channelGrid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(List.of("Two Left Shoes"), names(films));

        // A long press marks the poster a favourite, another one unmarks it.
        StandInApp.waitFor(30, () -> films.binding.categoryGrid.getChildCount() == 1 && !films.binding.categoryGrid.isLayoutRequested());
        films.binding.categoryGrid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        StandInApp.waitFor(30, () -> badge(films) == View.VISIBLE);
        assertEquals(List.of("Two Left Shoes"), films.settings.getFavoriteMovies());
        films.binding.categoryGrid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        StandInApp.waitFor(30, () -> badge(films) == View.GONE);
    }

    @Test
    public void remoteKeysMoveBetweenTheCategoriesTheSortSpinnerAndThePosters() throws Exception {
        MovieBrowseFragment films = openMoviesTab();
        MainActivity main = films.activity;
        // The category list holds focus when the tab opens. Right moves to the posters, up to the
        // sort spinner, down back to the posters, and left to the categories.
        assertTrue(films.binding.channelGrid.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        StandInApp.waitFor(30, () -> films.binding.categoryGrid.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(films.binding.sortSpinner.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(films.binding.categoryGrid.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(films.binding.channelGrid.hasFocus());
    }

    /**
     * A small landscape phone configuration, so the test exercises the touch path rather than
     * D-pad focus.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void onAPhoneATapOnAPosterOpensThatFilm() throws Exception {
        MovieBrowseFragment films = openMoviesTab("mobile");
        View poster = films.binding.categoryGrid.findViewHolderForAdapterPosition(0).itemView;
        // The tap lands at the poster's centre in window coordinates. Going through the decor view
        // runs real touch dispatch rather than performClick.
        int[] at = new int[2];
        poster.getLocationInWindow(at);
        float x = at[0] + poster.getWidth() / 2f;
        float y = at[1] + poster.getHeight() / 2f;
        View window = films.activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP event 50 ms after the DOWN at the same point completes a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandInApp.waitFor(30, () -> films.activity.getCurrentPage() instanceof MovieInfoFragment);
        assertEquals(LATEST_FIRST.get(0), ((MovieInfoFragment) films.activity.getCurrentPage()).movie.getName());
    }

    @Test
    public void anEmptyCategoryClearsTheDetailsALateAnswerKeepsThemClearedAndARatedFilmShowsItsRatingAgain() throws Exception {
        MovieBrowseFragment films = openMoviesTab();
        // The rows stay where they are: each one's click carries its own position.
        View resume = films.binding.channelGrid.findViewHolderForAdapterPosition(0).itemView;
        View all = films.binding.channelGrid.findViewHolderForAdapterPosition(1).itemView;
        // Marking All's first film a favourite gives the favourites category (row 2) a film whose
        // details show the favourite mark.
        films.binding.categoryGrid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        StandInApp.waitFor(30, () -> badge(films) == View.VISIBLE);
        films.binding.channelGrid.findViewHolderForAdapterPosition(2).itemView.performClick();
        StandInApp.waitFor(30, () -> films.binding.fourthIcon.getVisibility() == View.VISIBLE);

        // "Resume" holds no film: the favourite mark goes with the other details.
        resume.performClick();
        // Checked with no wait: picking an empty category clears the details in the same call.
        assertEquals(View.GONE, films.binding.fourthIcon.getVisibility());
        // The answer for All's first film comes after "Resume" was chosen again.
        all.performClick();
        // "Resume" is picked again before All's detail reply has been taken. waitForReplies then
        // delivers that reply, and the header must stay empty.
        resume.performClick();
        StandInApp.waitForReplies();
        assertEquals("", films.binding.headerText.getText().toString());

        films.binding.channelGrid.findViewHolderForAdapterPosition(4).itemView.performClick();
        StandInApp.waitFor(30, () -> "Two Left Shoes".contentEquals(films.binding.headerText.getText()));
        // secondIcon is the rating mark. Two Left Shoes is a rated film, so it comes back after
        // the earlier clearing.
        assertEquals(View.VISIBLE, films.binding.secondIcon.getVisibility());
        // Details without a genre hide the genre row.
        new DetailCallback(2, films).invoke(new Gson().fromJson("{\"info\": {\"plot\": \"A dance.\"}}", MovieInfoResponse.class));
        assertEquals(View.GONE, films.binding.controlsLayout.getVisibility());
    }

    @Test
    public void withEveryFilmCategoryHiddenTheTabComesBackEmpty() throws Exception {
        MovieBrowseFragment films = openMoviesTab();
        MainActivity main = films.activity;
        List<String> ids = new ArrayList<>();
        for (CategoryModel category : films.categories) {
            ids.add(category.getId());
        }
        // Leaving for the live tab first means the tab is shown again after its categories are
        // hidden.
        MainScreen.row(main.mainMenuList, 1).performClick();
        StandInApp.waitFor(30, () -> main.getCurrentPage() instanceof LiveTvFragment);
        // What OK in the settings' category list does with every film category ticked.
        CategoryHelper.loadMovieCategories(main, ids);
        MainScreen.row(main.mainMenuList, 4).performClick();
        // The same fragment instance returns. It must rebuild its lists from the hidden-category
        // setting, not keep the old ones.
        StandInApp.waitFor(30, () -> main.getCurrentPage() == films);
        assertEquals(0, films.binding.channelGrid.getAdapter().getItemCount());
        assertEquals(0, films.binding.categoryGrid.getAdapter().getItemCount());
        assertEquals("", films.binding.headerText.getText().toString());
    }
}
