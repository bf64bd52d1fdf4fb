/*
 * Runs the launch screen. On first start it classifies the device as "mobile", "amazon" or "tv"
 * from UI mode, HDMI state and hardware features, stores that as the playlist type, and requests
 * storage write access if it is missing. initAppSettings, reached directly or after the permission
 * answer, stores a default language and menu mode, caches the bundled language list and calls
 * startNextStep. onAppInfoReceived then shows an expiry or no-playlist message, or calls
 * openNextScreen, which plays the saved playlist or opens PlaylistActivity. The GIF's visibility
 * serves as the loading flag that the back-key handler reads.
 */
package obnefen.iboxt.pages;

import views.FragmentOps;
import app.dispatch.ExitDialogListener;

import app.channel.ConfirmDialogFragment;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.LanguageModel;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

import transactions.FragmentTransactionHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import androidx.core.content.ContextCompat;

import pl.droidsonroids.gif.GifImageView;

import app.iptv.BaseActivity;

import utils.CategoryPreferences;

import utils.ConfigUtils;

import device.DeviceUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Filled by initAppSettings from the languages.json asset, which also writes the list to
     * preferences under "language_model".
     */
    public List<LanguageModel> languageModels = new ArrayList();
    /**
     * Position in appInfo's result list of the playlist to play; openNextScreen reloads it from
     * ConfigUtils on every call.
     */
    public int resultIndex = 0;
    /**
     * showLoading and hideLoading toggle its visibility, and dispatchKeyEvent reads that
     * visibility to decide what the back key does.
     */
    public GifImageView splashGif;

    @Override
    public final void onRetry() {
    }

    @Override
    public final void hideLoading() {
        this.splashGif.setVisibility(View.GONE);
    }

    @Override
    public final void showLoading() {
        this.splashGif.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRequestSent(DataRequestBody dataRequestBody) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Setup continues whatever the user answered, so a denied permission does not stop
        // startup; the request code is not checked.
        initAppSettings();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        DeviceUtils.setupDevice(this);
        this.splashGif = findViewById(R.id.splashGif);
        ((TextView) findViewById(R.id.versionText)).setText("");
        // Device detection runs only while no playlist type is stored, so later launches reuse the
        // saved value.
        if (this.settingsStore.getPlaylistType() == null) {
            UiModeManager uiModeManager = (UiModeManager) getSystemService("uimode");
            // A mode type of 4 is Android's television UI mode.
            boolean tv = uiModeManager != null && uiModeManager.getCurrentModeType() == 4;
            if (!tv) {
                // An active HDMI connection counts as a TV
                File hdmi_status_sdk = new File("/sys/devices/virtual/switch/hdmi/state");
                if (!hdmi_status_sdk.exists()) {
                    // The second path is the fallback when the first file is absent; if neither
                    // file can be read, the exception is swallowed and tv keeps its value.
                    hdmi_status_sdk = new File("/sys/class/switch/hdmi/state");
                }
                try {
                    Scanner sc = new Scanner(hdmi_status_sdk);
                    // Only the first integer in the state file is read, and any value above zero
                    // marks the device as a TV.
                    int hdmi_status = sc.nextInt();
                    sc.close();
                    if (hdmi_status > 0) {
                        tv = true;
                    }
                } catch (Exception e) {
                }
            }
            boolean phone = false;
            // Amazon devices skip the phone check, so they always end up with "amazon" below, even
            // when the TV checks matched.
            if (!tv && !DeviceUtils.isAmazon()) {
                Intent capture = new Intent("android.media.action.IMAGE_CAPTURE");
                int cameraCount = getPackageManager().queryIntentActivities(capture, 0).size();
                // A phone needs at least one handler for the image-capture intent plus at least
                // one of these: no USB host feature, no Ethernet feature, or a touchscreen value
                // other than 1. For example, a device with a camera app and no Ethernet counts as
                // a phone even if it supports USB host.
                phone = cameraCount > 0 && (!getPackageManager().hasSystemFeature("android.hardware.usb.host") || !getPackageManager().hasSystemFeature("android.hardware.ethernet") || getResources().getConfiguration().touchscreen != 1);
            }
            if (phone) {
                this.settingsStore.setPlaylistType("mobile");
            } else if (DeviceUtils.isAmazon()) {
                this.settingsStore.setPlaylistType("amazon");
            } else {
                this.settingsStore.setPlaylistType("tv");
            }
        }
        ((MyApp) getApplicationContext()).initStatics();
        ((MyApp) getApplicationContext()).initialize();
        List<String> permissionsList = new ArrayList<>();
        List<String> permissionsRationale = new ArrayList<>();
        boolean showRationaleMessage = true;
        // Write access to external storage is the only permission checked; when it is already
        // granted, setup continues at once with no prompt.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                showRationaleMessage = false;
            }
        }
        if (!showRationaleMessage) {
            permissionsRationale.add("READ / WRITE SD CARD");
        }
        boolean permissionsIsEmpty = permissionsList.isEmpty();
        if (permissionsIsEmpty) {
            initAppSettings();
        } else {
            // The answer arrives in onRequestPermissionsResult, which continues with
            // initAppSettings; 124 is the request code passed back there.
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
        }
    }

    /**
     * Called from onCreate or after the permission prompt. It fills settings defaults, runs
     * MyApp's initialisation again now that they are stored, caches the language list, and always
     * ends with startNextStep.
     */
    public final void initAppSettings() {
        if (this.settingsStore.getLanguage() != null) {
            this.settingsStore.getLanguage();
        } else {
            // With no stored language, the default locale's language code is saved, such as "en"
            // for an English locale.
            String language = Locale.getDefault().getLanguage();
            this.settingsStore.setLanguage(language);
        }
        // A menu mode of 0 means none is stored yet; the default follows
        // ConfigUtils.isMobileLayout, and Amazon devices then override it.
        if (this.settingsStore.getMenuMode() == 0) {
            if (ConfigUtils.isMobileLayout(this)) {
                this.settingsStore.setMenuMode(46);
            } else {
                this.settingsStore.setMenuMode(12);
            }
            if (DeviceUtils.isAmazon()) {
                this.settingsStore.setMenuMode(35);
            }
        }
        ((MyApp) getApplicationContext()).initStatics();
        ((MyApp) getApplicationContext()).initialize();
        // Every failure in this block is swallowed, so startNextStep runs even when the language
        // list cannot be loaded or saved.
        try {
            Gson gson = new Gson();
            String json = "";
            this.languageModels = new ArrayList();
            try {
                InputStream is = getAssets().open("languages.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // The asset is read into a buffer sized by available() and decoded as UTF-8; an
                // IOException is only printed.
                json = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // LanguageListToken supplies the full List<LanguageModel> type, so Gson builds
            // LanguageModel elements rather than generic maps.
            this.languageModels = (List) gson.fromJson(json, new LanguageListToken().getType());
            CategoryPreferences categoryPreferences = this.settingsStore;
            // The list is serialised with the preferences' own Gson and saved asynchronously
            // through apply().
            SharedPreferences.Editor editor = categoryPreferences.preferences.edit();
            editor.putString("language_model", categoryPreferences.gson.toJson(this.languageModels));
            editor.apply();
        } catch (Exception e) {
        }
        startNextStep();
    }

    @Override
    public final void onAppInfoReceived(AppInfoModel appInfo) {
        // Reloads the word table and clears the retry count before the expiry date decides which
        // message or screen comes next.
        this.words = ConfigUtils.getWords(this);
        this.retryCount = 0;
        DateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        long expire = 0;
        try {
            // A missing or unparsable date leaves expire at 0, so the difference below is negative
            // and counts as ended unless hasActiveLicense passes.
            expire = simple.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
        }
        // Warn when the subscription ends within seven days
        if (expire - new Date().getTime() < 604800000 && !DeviceUtils.hasActiveLicense(appInfo)) {
            // Taken for dates already past. The ended message passes -1 as the count, quotes the
            // price from appInfo, and uses the trial wording when getIs_trial() is 1.
            if (expire - new Date().getTime() <= 0 || expire - new Date().getTime() >= 604800000) {
                showExpiryMessage(appInfo.getIs_trial() == 1 ? this.words.getTrial_ended() : this.words.getTv_mac_expired(), -1, this.words.getTo_continue() + " $" + appInfo.getPrice() + " " + this.words.getVia_website());
                return;
            }
            // Converts the remaining time to whole hours, then to whole days. For example, 3.5
            // days ahead is 302400000 ms, which is 302400 s or 84 h, and 84 / 24 shows 3 days.
            long remaining = ((expire - new Date().getTime()) / 1000) / 3600;
            // The second argument is the playlist count; the no-playlist description is chosen
            // when the list is empty or the first entry's id is "0".
            showExpiryMessage(this.words.getSub_remaining() + " " + ((int) (remaining / 24)) + " " + this.words.getDays(), appInfo.getResult().size(), (appInfo.getResult().isEmpty() || appInfo.getResult().get(0).getId().equalsIgnoreCase("0")) ? this.words.getNo_playlist_description() : this.words.getTo_add_manage());
            return;
        }
        // Outside the warning window, an empty result list shows the no-playlist text with a count
        // of 0; otherwise control moves straight on.
        if (appInfo.getResult().isEmpty()) {
            showExpiryMessage("", 0, this.words.getNo_playlist_description());
        } else {
            openNextScreen();
        }
    }

    @Override
    public final void openNextScreen() {
        this.resultIndex = ConfigUtils.getSelectedPlaylistIndex(this);
        try {
            // Plays the playlist at the saved index only when appInfo has a non-empty result list
            // and, except on Amazon, the first id is not "0". Any exception, such as an index past
            // the end of the list, falls through to PlaylistActivity.
            if (this.appInfo != null && this.appInfo.getResult() != null && !this.appInfo.getResult().isEmpty() && (DeviceUtils.isAmazon() || !this.appInfo.getResult().get(0).getId().equalsIgnoreCase("0"))) {
                playUrl(this.appInfo.getResult().get(this.resultIndex));
                return;
            }
        } catch (Exception e) {
        }
        startActivity(new Intent(this, PlaylistActivity.class));
        finish();
    }

    @Override
    public final void onPlaylistValidated(boolean success) {
        hideLoading();
        if (success) {
            CategoryPreferences categoryPreferences = this.settingsStore;
            // The validation time is stored under "last_playlist_date" in seconds since the epoch,
            // not milliseconds.
            long dt = System.currentTimeMillis() / 1000;
            SharedPreferences.Editor editor = categoryPreferences.preferences.edit();
            editor.putLong("last_playlist_date", dt);
            editor.apply();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            this.splashGif.setVisibility(View.GONE);
            // On failure a short toast is shown and the user is sent to PlaylistActivity instead
            // of MainActivity.
            Toast.makeText(this, this.words.getPlaylist_is_not_working(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, PlaylistActivity.class));
        }
        // Both outcomes finish the splash, so back cannot return to it.
        finish();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's press is handled here; its release and all other keys go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back while still loading goes straight to the playlist screen
            if (this.splashGif.getVisibility() == View.VISIBLE) {
                // While loading is still visible, back skips the exit dialog and leaves for
                // PlaylistActivity.
                this.exitRequested = true;
                startActivity(new Intent(this, PlaylistActivity.class));
                finish();
                return true;
            }
            // Back toggles the exit confirmation: if a dialog tagged "fragment_exit" already
            // exists it is removed, otherwise a new one is shown.
            this.exitRequested = true;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = FragmentOps.beginTransaction(manager, manager);
            Fragment prev = manager.findFragmentByTag("fragment_exit");
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(fragmentTransaction, prev, null, false);
                return true;
            }
            ConfirmDialogFragment confirmFragment = ConfirmDialogFragment.newInstance(this.words.getExit(), this.words.getExit_description(), this.words.getStr_yes(), this.words.getNo());
            confirmFragment.callback = new ExitDialogListener(5, this);
            confirmFragment.show(manager, "fragment_exit");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
