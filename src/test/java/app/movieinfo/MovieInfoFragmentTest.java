/*
 * Robolectric tests of a film's details screen, reached from the movies tab through
 * MovieBrowseFragmentTest.openMoviesTab. openMovie clicks a poster, waits for MovieInfoFragment in
 * the activity container, then waits for the provider's reply to set movieInfo. The tests follow a
 * cast member's credits back into a search, toggle the favourite and check the favourites
 * category, leave the details with TV keys, and feed the detail callback partial replies.
 */
package app.movieinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.movies.adapters.CategoryViewHolder;
import app.movies.listeners.DetailCallback;

import com.google.gson.Gson;

import java.util.List;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.livetv.LiveTvFragment;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;
import obnefen.iboxt.pages.movie.MovieCreditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import utils.CategoryPreferences;

@RunWith(RobolectricTestRunner.class)
public class MovieInfoFragmentTest {

    /** Frames only as the clock is advanced: the repeating text scrolls would otherwise keep one idle busy forever. */
    @Before
    public void pausedFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Clicks the poster at position in the movies tab's grid and waits for the movie's details. */
    public static MovieInfoFragment openMovie(MovieBrowseFragment films, int position) throws Exception {
        // performClick alone does not swap the fragment at once, so the container is polled until
        // it holds a MovieInfoFragment.
        films.binding.categoryGrid.findViewHolderForAdapterPosition(position).itemView.performClick();
        MainActivity main = films.activity;
        StandInApp.waitFor(30, () -> main.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof MovieInfoFragment);
        MovieInfoFragment info = (MovieInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // movieInfo is set only when the provider's answer arrives. Most assertions on the details
        // depend on it.
        StandInApp.waitFor(30, () -> info.movieInfo != null);
        return info;
    }

    @Test
    public void detailsShowTheProvidersInfoAndACastMembersFilmsLeadToASearch() throws Exception {
        // "All" lists the latest first: The Quiet Harbour is the third poster.
        MovieInfoFragment info = openMovie(MovieBrowseFragmentTest.openMoviesTab(), 2);
        assertEquals("The Quiet Harbour", info.binding.headerText.getText().toString());
        assertEquals("A lighthouse keeper finds a letter that changes the town.", info.binding.plotText.getText().toString());
        assertEquals("Mara Holt, Jonas Kerr", info.binding.titleText.getText().toString());
        // thirdButton is hidden for this film.
        assertEquals(View.GONE, info.binding.thirdButton.getVisibility());
        // The two cast members from the provider's info become the two rows of channelGrid.
        StandInApp.waitFor(30, () -> info.binding.channelGrid.getChildCount() == 2);

        // Clicking the first cast member starts MovieCreditActivity for a result. The peeked
        // intent carries that person's id, 7001.
        info.binding.channelGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity main = Shadows.shadowOf(info.activity);
        Intent request = main.peekNextStartedActivityForResult().intent;
        assertEquals(7001, request.getIntExtra("person_id", 0));
        // Robolectric only records the start request, so the credits screen is built by hand from
        // that same intent.
        MovieCreditActivity credits = Robolectric.buildActivity(MovieCreditActivity.class, request).setup().get();
        RecyclerView films = credits.findViewById(R.id.credit_grid);
        StandInApp.waitFor(30, () -> films.getChildCount() == 2);
        // Choosing one of the person's two films finishes the credits screen with a result.
        films.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(credits.isFinishing());
        // Handing the result back as if the credits screen had returned makes the main activity
        // open a search page whose search_key is Paper Lanterns.
        main.receiveResult(request, Shadows.shadowOf(credits).getResultCode(), Shadows.shadowOf(credits).getResultIntent());
        StandInApp.waitFor(30, () -> info.activity.getCurrentPage() instanceof LiveTvFragment);
        assertEquals("Paper Lanterns", info.activity.getCurrentPage().getArguments().getString("search_key"));
    }

    @Test
    public void favouriteButtonAddsTheMovieToTheFavouritesCategoryAndRemovesItAgain() throws Exception {
        MovieBrowseFragment films = MovieBrowseFragmentTest.openMoviesTab();
        MovieInfoFragment info = openMovie(films, 2);
        info.binding.firstButton.performClick();
        // The button's label switches to the remove text in the click itself. The stored
        // favourites list is written later, so it is polled.
        assertEquals(info.words.getRemove_favorites(), info.binding.firstButton.getText().toString());
        StandInApp.waitFor(30, () -> new CategoryPreferences(info.activity, 0).getFavoriteMovies().equals(List.of("The Quiet Harbour")));
        info.binding.backButton.performClick();

        // The favourites category (third) now counts and lists it; its details offer to remove it, and so they do.
        StandInApp.waitFor(30, () -> info.activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) == films);
        StandInApp.waitFor(10, () -> "1".contentEquals(((CategoryViewHolder) films.binding.channelGrid.findViewHolderForAdapterPosition(2)).countView.getText()));
        films.binding.channelGrid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of("The Quiet Harbour"), MovieBrowseFragmentTest.names(films));
        StandInApp.waitFor(30, () -> films.binding.categoryGrid.getChildCount() == 1);
        MovieInfoFragment again = openMovie(films, 0);
        // Opening the film again from the favourites category still offers removal, because the
        // state comes from the stored favourites.
        assertEquals(info.words.getRemove_favorites(), again.binding.firstButton.getText().toString());
        again.binding.firstButton.performClick();
        StandInApp.waitFor(30, () -> new CategoryPreferences(info.activity, 0).getFavoriteMovies().isEmpty());
        assertEquals(again.words.getAdd_to_favorite(), again.binding.firstButton.getText().toString());
        // The favourites list that is still open behind the details is emptied as soon as the film
        // is removed.
        assertTrue(MovieBrowseFragmentTest.names(films).isEmpty());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void onATvBackOrTheBackButtonLeavesTheDetailsForTheFilmThatOpenedThem() throws Exception {
        // Out of touch mode, focus and D-pad keys behave as on a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MovieBrowseFragment films = MovieBrowseFragmentTest.openMoviesTab("tv");
        MainActivity main = films.activity;
        View window = main.getWindow().getDecorView();
        // Gives the window focus, as a TV window would have, before keys are pressed.
        window.getViewRootImpl().windowFocusChanged(true);
        // The third poster is kept so the test can check that focus returns to it after each way
        // out.
        View poster = films.binding.categoryGrid.findViewHolderForAdapterPosition(2).itemView;
        poster.requestFocus();
        MainScreen.press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        StandInApp.waitFor(30, () -> main.getCurrentPage() instanceof MovieInfoFragment);
        MovieInfoFragment info = (MovieInfoFragment) main.getCurrentPage();
        StandInApp.waitFor(30, () -> info.movieInfo != null);

        // Back leaves the details and gives focus back to the poster that opened them.
        MainScreen.press(window, KeyEvent.KEYCODE_BACK);
        StandInApp.waitFor(30, () -> main.getCurrentPage() == films && poster.hasFocus());

        // Up from the buttons reaches the back button, and OK on it leaves too.
        MainScreen.press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        StandInApp.waitFor(30, () -> main.getCurrentPage() instanceof MovieInfoFragment);
        MovieInfoFragment again = (MovieInfoFragment) main.getCurrentPage();
        // OK reaches a focused button only once the screen has been laid out: the frames run only as the clock moves.
        StandInApp.waitFor(30, () -> again.movieInfo != null && again.binding.secondButton.hasFocus() && again.binding.backButton.isLaidOut());
        // From the focused secondButton, up reaches the back button. OK on it then leaves the same
        // way as Back.
        MainScreen.press(window, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(again.binding.backButton.hasFocus());
        MainScreen.press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        StandInApp.waitFor(30, () -> main.getCurrentPage() == films && poster.hasFocus());
    }

    @Test
    public void detailsWithoutAGenreATmdbIdOrAnyInfoStillShowTheFilmAndPlayIt() throws Exception {
        MovieInfoFragment info = openMovie(MovieBrowseFragmentTest.openMoviesTab(), 2);
        // A reply with a plot but no genre still shows the plot and hides the genre row.
        new DetailCallback(1, info).invoke(new Gson().fromJson("{\"info\": {\"plot\": \"A letter.\"}}", MovieInfoResponse.class));
        assertEquals("A letter.", info.binding.plotText.getText().toString());
        assertEquals(View.GONE, info.binding.controlsLayout.getVisibility());

        // With info null, the header keeps the name from the film's list entry. Play still starts
        // an activity, with an empty description extra.
        new DetailCallback(1, info).invoke(new Gson().fromJson("{\"info\": null}", MovieInfoResponse.class));
        assertEquals("The Quiet Harbour", info.binding.headerText.getText().toString());
        info.binding.secondButton.performClick();
        assertEquals("", Shadows.shadowOf(info.activity).getNextStartedActivity().getStringExtra("description"));
    }
}
