package device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.player.PlayerInfo;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.TrackInfoObj;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;

import utils.CategoryPreferences;
import utils.ConfigUtils;

/**
 * Device identity, the licence and update checks on the app info, and the small formatting and
 * player helpers the screens share.
 */
public final class DeviceUtils {

    /**
     * External players the app offers besides VLC.
     */
    public static final PlayerInfo[] players = {
            new PlayerInfo("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"),
            new PlayerInfo("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen")
    };

    private static final String VLC_PACKAGE = "org.videolan.vlc";

    private DeviceUtils() {
    }

    // =========================================================
    // Device
    // =========================================================

    /**
     * Gives the device the address it is known by to the app's server, once: the hardware
     * address where Android still tells it, otherwise one made from the Android id (or at random).
     */
    public static void setupDevice(Activity activity) {
        CategoryPreferences preferences = CategoryPreferences.getInstance(activity);
        // Once an address is stored it is kept for good. getMacAddress must return a non-null
        // value here.
        if (!preferences.getMacAddress().isEmpty()) {
            return;
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Twelve characters are needed for six pairs. A shorter or missing id falls back to a
        // random UUID, whose 32 hex digits are enough.
        String hex = (androidId != null && androidId.length() >= 12 ? androidId : UUID.randomUUID().toString().replace("-", ""));
        StringBuilder mac = new StringBuilder();
        // Pairs of the first 12 characters joined with colons; for example, "a1b2c3d4e5f6" gives
        // A1:B2:C3:D4:E5:F6 after the upper-casing below.
        for (int i = 0; i < 12; i += 2) {
            mac.append(i == 0 ? "" : ":").append(hex.substring(i, i + 2));
        }
        // Locale.ROOT keeps the upper-casing the same whatever the device language.
        preferences.preferences.edit().putString("mac_address", mac.toString().toUpperCase(Locale.ROOT)).apply();
    }

    /**
     * The id the requests to the app's server are signed with: the device's address.
     */
    public static String getDeviceId(Context context) {
        // The address setupDevice stored, read from CategoryPreferences.
        return CategoryPreferences.getInstance(context).getMacAddress();
    }

    public static boolean isAmazon() {
        // The case is ignored, so "amazon" also matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isActivated() {
        // Depends on the manufacturer alone: true only on Amazon devices.
        return isAmazon();
    }

    /**
     * No in-app payment on Amazon devices.
     */
    public static boolean isPaymentDisabled() {
        return isAmazon();
    }

    /**
     * Whether an HDMI output is connected, as the splash screen tells a TV box.
     */
    public static boolean isTvDevice() {
        // The second path is tried only when the first one does not exist.
        File state = new File("/sys/devices/virtual/switch/hdmi/state");
        if (!state.exists()) {
            state = new File("/sys/class/switch/hdmi/state");
        }
        try (Scanner scanner = new Scanner(state)) {
            // A state above 0 counts as connected. A missing or unreadable file, or one that does
            // not start with a number, gives false.
            return scanner.nextInt() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Full screen with the screen kept on, for the players.
     */
    public static void initialize(Activity activity) {
        // FLAG_KEEP_SCREEN_ON stops the screen from timing out during playback.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With IMMERSIVE_STICKY, a swipe shows the bars for a moment and they hide again without
        // changing the layout.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // =========================================================
    // App info: licence and update
    // =========================================================

    /**
     * Only a paid licence (is_trial 2) counts; a trial or a missing app info does not.
     */
    public static boolean hasActiveLicense(AppInfoModel appInfo) {
        return appInfo != null && appInfo.getIs_trial() == 2;
    }

    public static boolean hasUnlimitedAccess(AppInfoModel appInfo) {
        return hasActiveLicense(appInfo);
    }

    /**
     * The server offers a newer build than this one.
     */
    public static boolean isUpdateAvailable(AppInfoModel appInfo) {
        // Strictly greater, so the same version code is not an update; null app info offers none.
        return appInfo != null && appInfo.getVersion_code() > MyApp.versionCode;
    }

    public static void saveAppInfo(AppInfoModel appInfo, Context context) {
        CategoryPreferences.getInstance(context).setAppInfo(appInfo);
    }

    // =========================================================
    // Categories
    // =========================================================

    /**
     * The name of a movie category of the loaded lists; "" when there is none.
     */
    public static String getMovieCategoryName(String categoryId) {
        return categoryName(MyApp.movieCategories, categoryId);
    }

    public static String getSeriesCategoryName(String categoryId) {
        return categoryName(MyApp.seriesCategories, categoryId);
    }

    /**
     * The first category with a matching id wins; the list must not be null.
     */
    private static String categoryName(List<CategoryModel> categories, String categoryId) {
        for (CategoryModel category : categories) {
            if (category.getId().equals(categoryId)) {
                return category.getName();
            }
        }
        return "";
    }

    // =========================================================
    // Text
    // =========================================================

    /**
     * EPG titles and descriptions come Base64-encoded; text that is not is shown as it is.
     */
    public static String decodeText(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Only text that Base64 rejects is shown as it is; plain text that happens to decode
            // is shown decoded.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * An EPG time, "yyyy-MM-dd HH:mm:ss"; the epoch when it cannot be read.
     */
    public static Date parseDate(String date) {
        try {
            // A new format on each call, because SimpleDateFormat is not thread-safe. The time is
            // read in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            // Gives the epoch rather than null, so callers can use the result without a null
            // check.
            return new Date(0L);
        }
    }

    /**
     * A play position: "m:ss", or "h:mm:ss" from one hour on or when alwaysShowHours; negative
     * puts a minus in front (time left).
     */
    public static String formatTime(long millis, boolean alwaysShowHours, boolean negative) {
        // Negative positions count as 0. For example, 3725000 ms is 3725 s and gives "1:02:05";
        // 65000 ms gives "1:05".
        long seconds = Math.max(0L, millis) / 1000;
        long hours = seconds / 3600;
        String text = hours > 0 || alwaysShowHours
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        // The minus goes in front of the whole text, for example "-1:05".
        return negative ? "-" + text : text;
    }

    /**
     * A clock time in the user's time format.
     */
    public static String formatTime(long millis, Context context) {
        // The pattern comes from the user's settings; the device locale supplies month and day
        // names.
        return new SimpleDateFormat(ConfigUtils.getTimeFormat(context), Locale.getDefault()).format(new Date(millis));
    }

    public static int progressPercent(long position, long duration) {
        // A duration of 0 or less gives 0 instead of dividing by zero. For example, 30000 of
        // 120000 gives 25; a position past the duration gives more than 100.
        return duration <= 0 ? 0 : (int) (position * 100 / duration);
    }

    /**
     * The play position a seek bar of 0-100 stands for.
     */
    public static int progressToPosition(int progress, long duration) {
        // For example, progress 25 of 120000 gives 30000. The result must fit in an int.
        return (int) (duration * progress / 100);
    }

    /**
     * "1 Season", "3 Seasons".
     */
    public static String formatSeasons(int count) {
        // Only 1 takes the singular; 0 gives "0 Seasons".
        return count + (count == 1 ? " Season" : " Seasons");
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void setTextOrHide(TextView view, String text) {
        // Null and "" both hide the view; text made only of spaces is still shown.
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The badge of an MPAA rating; 0 (no image) for a rating without one.
     */
    public static int getMpaaIcon(String rating) {
        // rating must not be null. Case and surrounding spaces are ignored, so " pg-13" gives the
        // PG-13 badge.
        switch (rating.trim().toUpperCase(Locale.ROOT)) {
            case "G":
                return R.drawable.mpaa_g;
            case "PG":
                return R.drawable.mpaa_pg;
            case "PG-13":
                return R.drawable.mpaa_pg13;
            case "R":
                return R.drawable.mpaa_r;
            case "NC-17":
                return R.drawable.mpaa_nc17;
            default:
                // 0 is never a valid resource id.
                return 0;
        }
    }

    // =========================================================
    // Tracks
    // =========================================================

    /**
     * The name of a language code in the device's language; the code itself when unknown.
     */
    public static String getLanguageName(String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        // Named in the device's default language; for example, "fr" on an English device gives
        // "French".
        String name = new Locale(code).getDisplayLanguage();
        return name.isEmpty() ? code : name;
    }

    /**
     * The rows of a track chooser.
     */
    public static ArrayList<String> toTrackLabels(List<TrackInfoObj> tracks) {
        ArrayList<String> labels = new ArrayList<>();
        for (TrackInfoObj track : tracks) {
            // One label per track, in the same order, so a label's index is the index of its
            // track.
            labels.add(track.getLanguage());
        }
        return labels;
    }

    /**
     * Labels of the picture modes of the TV series player: fill, fit, then fixed ratios.
     */
    public static List<String> aspectRatioLabels() {
        // Arrays.asList gives a fixed-size list, so adding or removing throws.
        return Arrays.asList("Fill", "Fit", "16:9", "16:10", "4:3", "3:2");
    }

    // =========================================================
    // Other apps
    // =========================================================

    /**
     * VLC when it is installed, else null.
     */
    public static PackageInfo findVlc(Context context) {
        try {
            // Flags 0: only whether VLC is installed matters here.
            return context.getPackageManager().getPackageInfo(VLC_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The first of the known external players that is installed, else null.
     */
    public static PlayerInfo findExternalPlayer(Context context) {
        // The order of players decides which one is returned when more than one is installed.
        for (PlayerInfo player : players) {
            try {
                context.getPackageManager().getPackageInfo(player.packageName, 0);
                return player;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return null;
    }

    /**
     * Opens a trailer in the YouTube app, or in the browser without it.
     */
    public static void openYoutubeTrailer(Context context, String videoId) {
        try {
            // The vnd.youtube scheme opens the YouTube app; when nothing handles it, the same id
            // goes to the web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
