/*
 * Checks the stream URLs built from a server base and credentials, the word lookup by the stored
 * language, and the TV or mobile layout chosen from the stored device type.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stream addresses as the players open them, and the stored choices the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    @Test
    public void streamUrlsFollowTheProvidersPaths() {
        // The base is given with a trailing slash here and without one below, yet both URLs must
        // come out with a single slash.
        assertEquals("http://host:8080/movie/u/p/55.mkv", ConfigUtils.buildMovieUrl("http://host:8080/", "u", "p", "55", "mkv"));
        assertEquals("http://host:8080/series/u/p/901.mp4", ConfigUtils.buildStreamUrl("http://host:8080", "u", "p", "901", "mp4"));
    }

    @Test
    public void wordsFollowTheStoredLanguageElseEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        CategoryPreferences preferences = new CategoryPreferences(context, 0);
        // The language list is written straight into the preferences under "language_model", in
        // the form getWords reads.
        preferences.preferences.edit().putString("language_model", "["
                + "{\"code\":\"fr\",\"name\":\"Français\",\"words\":{\"exit\":\"Quitter\"}},"
                + "{\"code\":\"en\",\"name\":\"English\",\"words\":{\"exit\":\"Exit\"}}]").apply();
        // "FR" in capitals must still select the "fr" words.
        preferences.setLanguage("FR");
        assertEquals("Quitter", ConfigUtils.getWords(context).getExit());
        // "de" is not in the list, so the English words must be used.
        preferences.setLanguage("de");
        assertEquals("Exit", ConfigUtils.getWords(context).getExit());
    }

    @Test
    public void tvLayoutFollowsTheStoredDeviceType() {
        Context context = RuntimeEnvironment.getApplication();
        CategoryPreferences preferences = new CategoryPreferences(context, 0);
        // The device type "amazon" must count as TV.
        preferences.setPlaylistType("amazon");
        assertTrue(ConfigUtils.isTv(context));
        preferences.setPlaylistType("mobile");
        assertFalse(ConfigUtils.isTv(context));
        // The device type "mobile" must give the mobile layout and no TV layout.
        assertTrue(ConfigUtils.isMobileLayout(context));
    }
}
