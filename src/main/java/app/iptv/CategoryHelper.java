/*
 * Builds the app's live, series and movie category lists in MyApp from stored preferences, drops
 * any whose id matches a caller-supplied hidden list (ignoring case), and decides whether a
 * category is blocked. Each load method replaces its pair of MyApp list fields with one fresh
 * shared list, so calling it again discards earlier results. The live loader also queries Realm
 * for EPGChannel rows. It then derives MyApp.epgCategories from the filtered live list, keeping
 * only categories that at least one matching channel references. Blocking uses category names for
 * M3U sources and the blockedIds list otherwise, and the two lock checks delegate to it.
 */
package app.iptv;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strings.protect.runtime.internal.codec.text.StringDecryptor;

import utils.CategoryPreferences;
import util.ByteDecoder;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated.
 */
public abstract class CategoryHelper {

    // =========================================================
    // Constants
    // =========================================================

    public static final String secretA = StringDecryptor.decrypt("ScKit-36c65618a0add585221508981cf55d25db6bac4f15d6416c35d786edd014e3105d273f4db9a207e6fcd074718755bab7600c317f31ea036436b1a354520e8171", "ScKit-fff224658d0cb1e6");
    public static final String secretB = StringDecryptor.decrypt("ScKit-1l5b6mg3a14bx9wzm0afw63do8o613sq6d6g6958893996pjm2tmq6h63607cxp58w55u58c1474ccb0cs6w638758g40y3b", "ScKit-fff224658d0cb1e6");
    public static final String secretC = StringDecryptor.decrypt("ScKit-ab9f034ec8916ae09b40c55bab249ee21a97411824466b4913740950772b36b768284f34a6ff8892de1abde4a986726df0b8d77064c4849611c4dd84ab174a02", "ScKit-fff224658d0cb1e6");
    public static final String secretD = StringDecryptor.decrypt("ScKit-e3d5bc038bfb2581afea77bcbcf011651121f961dc6fa3439e39e79b05f91c7de3252380cbafde5316f8640a94287dd313cafdb25255581547cde6b0cc9c954d", "ScKit-dd239e1fdb272773");
    public static final String secretE = StringDecryptor.decrypt("ScKit-37l96602exi20328rd55d8c9h543695t4u61g971o37npel5484w1554dj62z2m1a8vtr0u3n7qjnr7978ugk17g714316uy", "ScKit-dd239e1fdb272773");

    static {
        // Static initializers run in textual order, so this decode call happens after secretE is
        // set and before secretF is computed.
        ByteDecoder.decode(new byte[] {-52, -36, -81, 7, -89, 79, -74, -125, 48, 61, -124, -11, 19, -106, -123, 23, 70, 37, 119, -110, 115, -113, -23, -31, 92, 16, -98, -128, 104, -31, -68, -40, 42, -30, 111, -89, 69, 121, -99, 10, 12, -4, -53, -76, 12, -35, 104, 7});
    }

    public static final String secretF = StringDecryptor.decrypt("ScKit-89a47495ony15713so76c1h8x114763l30k740j51w365148p7w46h3k0591483udibio8054b305235462g6g69786sg6rz", "ScKit-dd239e1fdb272773");
    public static final String secretG = StringDecryptor.decrypt("ScKlo-961o2r5v1j39009rj0c9r57549183099y27dq661xvsd6kvlmq6s596608i51s77", "ScKit-dd239e1fdb272773");
    public static final String secretH = StringDecryptor.decrypt("ScKit-19hy5kr82ih47743584r8kk2g8cn2873693403482aa5379l6454y06iw827bh70us26yk468657b73xm235ud441no4cr6n", "ScKit-dd239e1fdb272773");
    public static final String secretI = StringDecryptor.decrypt("ScZkr-753847uer93215dj9my2y28q2x4vz5x9", "ScKit-dd239e1fdb272773");
    public static final String secretJ = StringDecryptor.decrypt("ScRbk-56666c90cfr10a13sc5b4547ke7a24lg", "ScKit-dd239e1fdb272773");
    public static final String secretK = StringDecryptor.decrypt("ScKit-4dc10d835d45ece1d9b18ee78518c0baf8271c24a5bae0be7a4ce00d9e743ed885b0c9a332801861f660121a20f4d1f675aa2301c3ac23aa5562e5db5a5539fe", "ScKit-dd239e1fdb272773");
    public static final String secretL = StringDecryptor.decrypt("ScKit-69a0b571495a2a4cf7a6fa7b1f46e11aa0f0e40e7f1f1a732ee1361e34274eab52d78b7aef47c58c35c61d1079c4901947926f888a1d677b000cb71cc85557c26dd3d8f89252ffe6dabd2cdfba86782a", "ScKit-dd239e1fdb272773");
    public static final String secretM = StringDecryptor.decrypt("ScKit-69cc3ed33ab25813907b3ba8d4ad2724985845863ec5439b5106b28ce785ee48b160653626969e3223cbceab94e7568a", "ScKit-dd239e1fdb272773");
    public static final String secretN = StringDecryptor.decrypt("ScKit-742145a96a6700s74464556932rw715wuf0ye08txxf34t5qkb53q7as1mj871589001a6es71ej55h45on0855oa62r10g7", "ScKit-dd239e1fdb272773");

    // =========================================================
    // Data Storage
    // =========================================================

    /**
     * Login of the subtitle service. The code gives no plain text for it, so it stays empty.
     */
    public static String username = "";
    public static String password = "";

    /**
     * Category ids checked by isBlockedCategory
     */
    public static final ArrayList<String> blockedIds = new ArrayList<>();

    /**
     * VOD category ids (M3U group names) whose name holds an adult keyword; they ask for the PIN.
     */
    public static final ArrayList blockedVodIds = new ArrayList<>();

    /**
     * The pattern is decoded once at class load, and this single instance is reused by every
     * caller.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt("ScKit-3b747c20c5524c450d1a5baeb6e5a50d0b375de5d5104753c6b13fcf2b708969", "ScKit-dd239e1fdb272773"));

    // =========================================================
    // Utility
    // =========================================================

    public static void loadLiveCategories(Context context, List<String> hiddenIds) {

        // This local preferences object supplies the stored categories, while the Realm used later
        // comes from the shared getInstance instead.
        CategoryPreferences categoryPreferences = new CategoryPreferences(context, 0);
        // Chained assignment points both MyApp fields at the same new list, so a removal through
        // one is visible through the other and any previous list is dropped.
        MyApp.liveCategories = MyApp.categories = new ArrayList<>();
        // Copy the stored categories
        List<CategoryModel> liveCategories = categoryPreferences.getLiveCategories();
        MyApp.liveCategories.addAll(liveCategories);

        // Remove the categories whose id is in the given list
        if (hiddenIds != null && !hiddenIds.isEmpty()) {
            // Walks the stored list rather than MyApp.liveCategories, so removals from the target
            // never shift the indexes being walked. For example, hidden id "abc" removes a
            // category whose id is "ABC", while a null category id never matches because
            // equalsIgnoreCase(null) is false.
            for (int i = 0; i < liveCategories.size(); i++) {
                CategoryModel category = liveCategories.get(i);
                for (String id : hiddenIds) {
                    if (id.equalsIgnoreCase(category.getId())) {
                        // addAll placed this same object in the target list, so remove(Object)
                        // finds it; only the first equal element is removed.
                        MyApp.liveCategories.remove(category);
                    }
                }
            }
        }
        // Keeps only EPGChannel rows whose field named by the first decoded string equals the
        // second decoded value.
        RealmQuery<EPGChannel> realmQuery = ((Realm) CategoryPreferences.getInstance(context).realm).where(EPGChannel.class);
        realmQuery.equalTo(StringDecryptor.decrypt("ScKit-60b9d4785e9c28c60c6b3517b388ab75", "ScKit-54780d79009d5c60"), StringDecryptor.decrypt("ScKit-1c10a12bb0e9be97ef28717180c254c3", "ScKit-54780d79009d5c60"));


        RealmResults<EPGChannel> epgChannels = realmQuery.findAll();

        // epgCategories and catchUpCategories become one shared list, filled by the loop below.
        MyApp.epgCategories = MyApp.catchUpCategories = new ArrayList<>();


        // Distinct categories of the matching channels, by id
        HashMap<String, CategoryModel> categoryMap = new HashMap<>();
        // Only the first channel seen for a category id is stored, so three channels with category
        // id 7 give one map entry; later steps use only the keys.
        for (Iterator<EPGChannel> it = epgChannels.iterator(); it.hasNext(); ) {
            EPGChannel channel = (EPGChannel) it.next();
            CategoryModel category = new CategoryModel(channel.getCategory_id(), channel.getCategory_name(), CategoryType.LIVE);
            if (!categoryMap.containsKey(category.getId())) {
                categoryMap.put(category.getId(), category);

            }
        }

        // epgCategories keeps the stored order and entries, limited to categories that have at
        // least one matching channel. It is built from the filtered list, so categories removed
        // above stay out here too.
        for (CategoryModel category : MyApp.liveCategories) {
            // This lookup is exact on the id, unlike the case-insensitive hidden-id match above.
            boolean hasKey = categoryMap.containsKey(category.getId());
            if (hasKey) {
                MyApp.epgCategories.add(category);
            }
        }

    }

    /**
     * Same filtering as the live categories, without the EPG step, for the series categories.
     * With a null or empty list, every stored category is kept.
     */
    public static void loadSeriesCategories(Context context, List<String> hiddenIds) {

        CategoryPreferences categoryPreferences = new CategoryPreferences(context, 0);
        // As in the live loader, seriesCategories and secondaryCategories alias this one new list.
        MyApp.seriesCategories = MyApp.secondaryCategories = new ArrayList<>();
        List<CategoryModel> seriesCategories = categoryPreferences.getSeriesCategories();
        MyApp.seriesCategories.addAll(seriesCategories);

        if (hiddenIds != null && !hiddenIds.isEmpty()) {
            // Walks the stored list, so removals from MyApp.seriesCategories do not disturb the
            // index.
            for (int i = 0; i < seriesCategories.size(); i++) {
                CategoryModel category = seriesCategories.get(i);
                for (String hiddenId : hiddenIds) {
                    if (hiddenId.equalsIgnoreCase(category.getId())) {
                        MyApp.seriesCategories.remove(category);
                    }
                }
            }

        }

    }

    /**
     * Same as loadSeriesCategories, but for movie categories.
     */
    public static void loadMovieCategories(Context context, List<String> hiddenIds) {

        CategoryPreferences categoryPreferences = new CategoryPreferences(context, 0);
        // movieCategories and primaryCategories alias this new list, which is filled from
        // getVodCategories below.
        MyApp.movieCategories = MyApp.primaryCategories = new ArrayList<>();
        List<CategoryModel> movieCategories = categoryPreferences.getVodCategories();
        MyApp.movieCategories.addAll(movieCategories);

        if (hiddenIds != null && !hiddenIds.isEmpty()) {
            // Iterates the source list for the same reason as the series loader, keeping indexes
            // stable while removing.
            for (int i = 0; i < movieCategories.size(); i++) {
                CategoryModel category = movieCategories.get(i);
                for (String hiddenId : hiddenIds) {
                    if (hiddenId.equalsIgnoreCase(category.getId())) {
                        MyApp.movieCategories.remove(category);
                    }
                }
            }

        }

    }

    /**
     * Helper method to check if category should be blocked
     */
    public static boolean isBlockedCategory(CategoryPreferences categoryPreferences, String categoryId, String categoryName) {
        // For M3U sources the decision rests on the name alone and categoryId is ignored. It
        // returns true if the name contains any of three decoded substrings, matched
        // case-sensitively, so categoryName must not be null on this path.
        if (categoryPreferences.isM3u()) {
            return categoryName.contains(StringDecryptor.decrypt("ScKit-f800fe091cc43d147142e572db4b556d", "ScKit-54780d79009d5c60")) ||
                    categoryName.contains(StringDecryptor.decrypt("ScKit-8ac0bee440e37698a7df463bb55b3f3f", "ScKit-54780d79009d5c60")) ||
                    categoryName.contains(StringDecryptor.decrypt("ScKit-abf02bf4248bf3138427621fb1684789", "ScKit-54780d79009d5c60"));
        }
        // Other sources match the id exactly against blockedIds, and categoryName is not used on
        // this path.
        return blockedIds.contains(categoryId);
    }

    /**
     * Delegates with the same arguments, so it always returns exactly what isBlockedCategory
     * returns.
     */
    public static boolean isCategoryLocked(CategoryPreferences categoryPreferences, String categoryId, String categoryName) {
        return isBlockedCategory(categoryPreferences, categoryId, categoryName);
    }

    /**
     * Also a pure delegate, giving the same answer as isCategoryLocked for the same inputs.
     */
    public static boolean containsCategory(CategoryPreferences categoryPreferences, String categoryId, String categoryName) {
        return isBlockedCategory(categoryPreferences, categoryId, categoryName);
    }

}
