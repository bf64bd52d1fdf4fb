/*
 * Checks how the channel lists used by the live screens are filtered and sorted, and that
 * favourite and resume writes finish later on the main looper. Before each test the shared store
 * is emptied and filled with three channels: Sport 1 (num 3, category 7, favourite), News 24 (num
 * 1, category 8) and World News (num 2, category 8).
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.ResumeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel lists the live screens show, and the favourite and resume writes the screens wait
 * for.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPreferencesTest {
    /**
     * This is the shared instance from getInstance, which is why setUp must empty its Realm first.
     */
    private CategoryPreferences store;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        store = CategoryPreferences.getInstance(context);
        // Realm keeps its tables in a static map, so without deleteAll, rows from earlier tests
        // would still be there.
        store.realm.executeTransaction(Realm::deleteAll);
        List<EPGChannel> channels = new Gson().fromJson("["
                + "{\"num\":3,\"name\":\"Sport 1\",\"category_id\":\"7\",\"category_name\":\"Sport\"},"
                + "{\"num\":1,\"name\":\"News 24\",\"category_id\":\"8\",\"category_name\":\"News\"},"
                + "{\"num\":2,\"name\":\"World News\",\"category_id\":\"8\",\"category_name\":\"News\"}]",
                new TypeToken<List<EPGChannel>>() {
                }.getType());
        // Sport 1 is the only favourite, and it is the only channel fav_id must return.
        channels.get(0).setIs_favorite(true);
        store.realm.executeTransaction(realm -> realm.insert(channels));
    }

    private static List<String> names(List<EPGChannel> channels) {
        List<String> names = new ArrayList<>();
        for (EPGChannel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    private static CategoryModel category(String id) {
        // Id and name are set to the same string, so one helper serves both id lookups and the M3U
        // lookups by name.
        return new CategoryModel(id, id, null);
    }

    @Test
    public void channelsOfACategoryAreFoundByIdOrByNameForM3uAndSortedAsAsked() {
        // With category id 8 and sort mode 2, the order must be World News then News 24.
        assertEquals(Arrays.asList("World News", "News 24"), names(store.getChannels(category("8"), "", false, 2, false)));
        // The true flag looks the category up by its name "News"; sort mode 0 gives News 24 then
        // World News.
        assertEquals(Arrays.asList("News 24", "World News"), names(store.getChannels(category("News"), "", true, 0, false)));
        // all_id returns every channel; sort mode 1 gives an order that here is alphabetical, not
        // the num order 1, 3, 2.
        assertEquals(Arrays.asList("News 24", "Sport 1", "World News"), names(store.getChannels(category("all_id"), "", false, 1, false)));
        assertEquals(Arrays.asList("Sport 1"), names(store.getChannels(category("fav_id"), "", false, 0, false)));
    }

    @Test
    public void searchAndGroupListsMatchNamesWhateverTheirCase() {
        // The search text "NEWS" in capitals must still match both News channels.
        assertEquals(Arrays.asList("News 24", "World News"), names(store.getChannels(category("all_id"), "NEWS", false, 0, false)));
        // Only the listed names are searched, so World News is left out by the filter and News 24
        // because it is not listed.
        assertEquals(Arrays.asList("Sport 1"), names(store.getChannelsFromList("sport", Arrays.asList("Sport 1", "World News"))));
    }

    @Test
    public void storeWritesCompleteAfterTheCallerReturns() {
        List<MovieModel> movies = new Gson().fromJson("[{\"name\":\"Heat\",\"stream_id\":\"55\"}]",
                new TypeToken<List<MovieModel>>() {
                }.getType());
        store.realm.executeTransaction(realm -> realm.insert(movies));
        // An array cell is used so the callbacks can count their calls.
        int[] completed = {0};
        store.setMovieFavorite("Heat", true, () -> completed[0]++);
        store.updateWatchProgress("55", "949", true, 600000L, 40, () -> completed[0]++);
        // Both writes are posted to the main looper, so no callback has run when the calls return.
        assertEquals(0, completed[0]);

        // Running the main looper carries out both posted transactions and their callbacks, which
        // brings the count to 2.
        ShadowLooper.idleMainLooper();
        assertEquals(2, completed[0]);
        assertEquals(Arrays.asList("Heat"), store.getMovieFavorites());
        ResumeModel resume = store.getMovieHistory().get(0);
        assertEquals(600000L, resume.getLast_position());
        assertEquals("949", resume.getTmdb_id());

        // false with position 0 removes the movie's entry from the history once the looper runs.
        store.updateWatchProgress("55", "949", false, 0L, 0, () -> completed[0]++);
        ShadowLooper.idleMainLooper();
        assertTrue(store.getMovieHistory().isEmpty());
    }
}
