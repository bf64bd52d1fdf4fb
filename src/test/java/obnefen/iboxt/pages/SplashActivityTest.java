/*
 * First start of SplashActivity with the local servers running. It stores a playlist type and
 * imports languages into CategoryPreferences. Its app-info request is refused, so it shows a
 * check-internet toast, stores no app info and starts no activity.
 */
package obnefen.iboxt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;

import obnefen.iboxt.StandInApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import utils.CategoryPreferences;
import utils.ConfigUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the whole class, before any test, so the splash's requests reach a
        // server.
        StandInApp.startServers();
    }

    @Test
    public void firstStartStoresDefaultsImportsLanguagesAndShowsTheRefusedAppInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing answers the storage-permission request under Robolectric: the harness grants it.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup runs create, start and resume, which sends the splash's requests.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        CategoryPreferences preferences = new CategoryPreferences(app, 0);
        assertNotNull(preferences.getPlaylistType());
        assertFalse(preferences.languages().isEmpty());
        // The maker's server refuses the app-info request: after two more tries the splash says so.
        StandInApp.waitFor(30, () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the localized check-internet text from ConfigUtils.getWords.
        assertEquals(ConfigUtils.getWords(app).getCheck_internet(), ShadowToast.getTextOfLatestToast());
        assertNull(preferences.getAppInfo());
        // The splash stays put after the failure; no next screen is queued.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
