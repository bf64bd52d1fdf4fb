/*
 * Checks under Robolectric how CategoryHelper fills the static category lists of MyApp from what
 * CategoryPreferences stores. The setup stores three live and three series categories before each
 * test. A test then calls a load method with a list of hidden ids and compares the ids of the
 * lists it fills. One test covers hiding ids and a null list. The other fills Realm with channels
 * and checks the EPG and catch-up lists.
 */
package app.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.CategoryPreferences;

/**
 * The category lists the screens show: stored categories minus the ones the user hid.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryHelperTest {
    private Context context;
    private CategoryPreferences preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Index 0 is also the default that ConfigUtils.getSelectedPlaylistIndex returns when no
        // playlist index is stored.
        preferences = new CategoryPreferences(context, 0);
        // The ids mix upper and lower case, so the tests can show that hiding ignores case.
        preferences.saveLiveCategories(categories(CategoryType.LIVE, "all_id", "Sport1", "news"));
        preferences.saveSeriesCategories(categories(CategoryType.SERIES, "all_id", "Drama", "Kids"));
    }

    /**
     * Each name is built from its id, for example name of Sport1, but only the ids are checked.
     */
    private static List<CategoryModel> categories(CategoryType type, String... ids) {
        List<CategoryModel> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new CategoryModel(id, "name of " + id, type));
        }
        return list;
    }

    /**
     * Keeps the ids in list order, so one assert checks both which categories remain and their
     * order.
     */
    private static List<String> ids(List<CategoryModel> categories) {
        List<String> ids = new ArrayList<>();
        for (CategoryModel category : categories) {
            ids.add(category.getId());
        }
        return ids;
    }

    @Test
    public void hiddenCategoriesAreRemovedByIdWithoutRegardToCase() {
        // SPORT1 differs from the stored Sport1 only in case and still hides it, while the others
        // keep their stored order.
        CategoryHelper.loadLiveCategories(context, Arrays.asList("SPORT1"));
        assertEquals(Arrays.asList("all_id", "news"), ids(MyApp.liveCategories));
        // The live list is published as MyApp.categories too, as the same object.
        assertSame(MyApp.liveCategories, MyApp.categories);

        // The series load filters its own list the same way, so kids removes Kids.
        CategoryHelper.loadSeriesCategories(context, Arrays.asList("kids"));
        assertEquals(Arrays.asList("all_id", "Drama"), ids(MyApp.seriesCategories));

        // A null list hides nothing, and the list is rebuilt from storage, so Sport1, hidden by
        // the first call, comes back.
        CategoryHelper.loadLiveCategories(context, null);
        assertEquals(Arrays.asList("all_id", "Sport1", "news"), ids(MyApp.liveCategories));
    }

    /**
     * Which channels have an archive is one of the strings the code hides; with the stand-in's
     * empty text no channel matches, so categories that merely hold channels stay out.
     */
    @Test
    public void catchUpListLeavesOutCategoriesWithoutAMatchingChannel() {
        // A has the archive flag and sits in news; B has none and sits in Sport1.
        List<EPGChannel> channels = new Gson().fromJson(
                "[{\"name\":\"A\",\"category_id\":\"news\",\"tv_archive\":1},{\"name\":\"B\",\"category_id\":\"Sport1\"}]",
                new TypeToken<List<EPGChannel>>() {
                }.getType());
        Realm realm = Realm.getDefaultInstance();
        // Clearing the store first leaves only these two channels for the load to look at.
        realm.executeTransaction(Realm::deleteAll);
        realm.executeTransaction(r -> r.insert(channels));

        CategoryHelper.loadLiveCategories(context, null);
        assertTrue(MyApp.epgCategories.isEmpty());
        assertSame(MyApp.epgCategories, MyApp.catchUpCategories);
        // The live list keeps all three stored categories even though none qualifies for catch-up.
        assertEquals(3, MyApp.liveCategories.size());
    }
}
