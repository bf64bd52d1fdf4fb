package obnefen.iboxt.app;

import android.app.Application;
import android.content.Context;

import core.ApiConstants;

import io.realm.Realm;

import obnefen.iboxt.models.CategoryModel;

import java.util.ArrayList;

/**
 * The application: sets up the store and holds the category lists the screens share, filled by
 * CategoryHelper from the stored categories minus the hidden ones.
 */
public class MyApp extends Application {

    public static final String version = "1.18";
    public static final String appVersion = version;
    public static final int versionCode = 22;

    /**
     * Live categories begin with four fixed entries (resume, all, favourites, lock); VOD and
     * series ones with three (resume, all, favourites).
     */
    public static final int liveCategoryOffset = 4;
    public static final int vodCategoryOffset = 3;
    public static final int seriesCategoryOffset = 3;

    /**
     * Index of the first of the user's own channel groups in the live list (CategoryCallback
     * inserts them from index 5).
     */
    public static final int SPECIAL_COUNT = 5;
    /**
     * Three names for one value; changing SPECIAL_COUNT moves all of them.
     */
    public static final int fixedCategoryCount = SPECIAL_COUNT;
    public static final int categoryOffset = SPECIAL_COUNT;
    public static final int offset = SPECIAL_COUNT;

    /**
     * Added to EPG start times before they are shown, in milliseconds.
     */
    public static long epgTimeOffset;

    // Each load gives these a new list; the screens compare sizes with a list they kept to see
    // whether they must reload. The second name of each pair is the one some screens read.
    public static ArrayList<CategoryModel> liveCategories = new ArrayList<>();
    /**
     * Each pair shares one list only while both names are assigned together, as initStatics does.
     * Reassigning one name alone splits them.
     */
    public static ArrayList<CategoryModel> categories = liveCategories;
    /**
     * Live categories that have catch-up channels.
     */
    public static ArrayList<CategoryModel> epgCategories = new ArrayList<>();
    public static ArrayList<CategoryModel> catchUpCategories = epgCategories;
    public static ArrayList<CategoryModel> movieCategories = new ArrayList<>();
    public static ArrayList<CategoryModel> primaryCategories = movieCategories;
    /**
     * The series categories; CategoryHelper.loadSeriesCategories fills them.
     */
    public static ArrayList<CategoryModel> seriesCategories = new ArrayList<>();
    public static ArrayList<CategoryModel> secondaryCategories = seriesCategories;

    public static ArrayList cache = new ArrayList();

    /**
     * The entries of the last M3U playlist loaded, split by kind.
     */
    public ArrayList liveItems = new ArrayList();
    public ArrayList movieItems = new ArrayList();
    public ArrayList seriesItems = new ArrayList();

    @Override
    public void onCreate() {
        super.onCreate();
        ApiConstants.init(this);
        initStatics();
        initialize();
    }

    /**
     * Throws ClassCastException if the application class in use is not MyApp.
     */
    public static MyApp get(Context context) {
        return (MyApp) context.getApplicationContext();
    }

    /**
     * Starts the shared lists afresh, as at the first start.
     */
    public void initStatics() {
        // Each chained assignment points both names of a pair at the same new list. Lists that
        // screens kept no longer match them.
        liveCategories = categories = new ArrayList<>();
        epgCategories = catchUpCategories = new ArrayList<>();
        movieCategories = primaryCategories = new ArrayList<>();
        seriesCategories = secondaryCategories = new ArrayList<>();
        cache = new ArrayList();
        liveItems = new ArrayList();
        movieItems = new ArrayList();
        seriesItems = new ArrayList();
    }

    public void initialize() {
        Realm.init(this);
    }

    /**
     * Drops what was cached.
     */
    public static void reset() {
        // Clears the shared list in place, so every holder sees it empty. The category lists are
        // untouched.
        cache.clear();
    }

    /**
     * Only runs Realm.init again; all lists are kept.
     */
    public void refresh() {
        initialize();
    }
}
