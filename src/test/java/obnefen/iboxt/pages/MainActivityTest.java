/*
 * Checks the main activity's menu on a TV. Key events open and close the menu, and each menu row
 * switches the current page and tab name. The account row toggles the account dialog, and the exit
 * row's dialog either closes or asks the process to end. Every test builds its screen with
 * MainScreen.open, and the choreographer is paused before each test so the waits can reach an idle
 * looper.
 */
package obnefen.iboxt.pages;

import static obnefen.iboxt.pages.MainScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.catchup.CatchUpFragment;
import app.channel.AccountInfoFragment;
import app.channel.ConfirmDialogFragment;
import app.livetv.EpgChannelFragment;
import app.movieinfo.MovieBrowseFragment;
import app.movies.listeners.LiveTvFragment;

import iptv.series.ui.SeriesBrowseFragment;

import java.security.Permission;
import java.util.ArrayList;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.app.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import settings.SettingsHostFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void framesFollowTheClock() {
        // Frames wait for the clock; otherwise each frame an endless animation (a spinner) asks for moves the clock on
        // at once, and the looper never goes idle.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void menuOpensClosesAndMovesBetweenTheTabs() throws Exception {
        MainActivity main = MainScreen.open();
        assertFalse(main.menuOpen);
        // MENU opens the menu, DPAD_RIGHT leaves it, and BACK from the page opens it again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(main.menuOpen);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertFalse(main.menuOpen);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.menuOpen);

        // The condition that picks the catch-up categories is hidden in the code: the harness gives one.
        MyApp.epgCategories = MyApp.catchUpCategories = new ArrayList<>(MyApp.liveCategories.subList(4, 5));
        // Each row gives the menu position, the name currentTab must hold and the page class. Rows
        // 0 and 1 both use a class named LiveTvFragment from different packages, hence the full
        // name. Home comes last, so every tab is entered from another one.
        Object[][] tabs = {{0, "search", obnefen.iboxt.livetv.LiveTvFragment.class}, {2, "live_tv", EpgChannelFragment.class},
            {3, "catch_up", CatchUpFragment.class}, {4, "films", MovieBrowseFragment.class}, {5, "series", SeriesBrowseFragment.class},
            {8, "settings", SettingsHostFragment.class}, {1, "home", LiveTvFragment.class}};
        for (Object[] tab : tabs) {
            row(main.mainMenuList, (Integer) tab[0]).performClick();
            StandInApp.waitFor(10, () -> ((Class<?>) tab[2]).isInstance(main.getCurrentPage()));
            assertEquals(tab[1], main.currentTab);
            // Picking a tab also closes the menu.
            assertFalse(main.menuOpen);
        }
    }

    @Test
    public void accountEntryTogglesTheAccountDialog() throws Exception {
        MainActivity main = MainScreen.open();
        // Replies are let in first, so the values the dialog reads are already stored.
        StandInApp.waitForReplies();
        FragmentManager manager = main.getSupportFragmentManager();
        row(main.mainMenuList, 7).performClick();
        // waitForTag waits for the fragment with that tag and returns it.
        AccountInfoFragment account = StandInApp.waitForTag(manager, "fragment_account", 5);
        assertEquals(main.settingsStore.getMacAddress(), account.macValueText.getText().toString());
        assertEquals(main.words.getAccount(), account.accountText.getText().toString());
        // The provider's login, kept by the playlist load.
        assertEquals("demo", account.usernameValue.getText().toString());
        // The connection counts come with their captions.
        assertEquals("Active connections", ((TextView) account.getView().findViewById(R.id.txt_connections_label)).getText().toString());
        assertEquals("Max connections", ((TextView) account.getView().findViewById(R.id.txt_max_connections_label)).getText().toString());

        // Row 7 toggles: a second click dismisses the dialog, and the tab stays home.
        row(main.mainMenuList, 7).performClick();
        StandInApp.waitFor(5, () -> !account.isAdded());
        assertEquals("home", main.currentTab);
    }

    @Test
    public void exitDialogNoKeepsTheAppAndYesEndsTheProcess() throws Exception {
        MainActivity main = MainScreen.open();
        FragmentManager manager = main.getSupportFragmentManager();
        row(main.mainMenuList, 9).performClick();
        ConfirmDialogFragment no = StandInApp.waitForTag(manager, "fragment_exit", 5);
        // The cancel button carries the word for no.
        assertEquals(main.words.getNo(), no.cancelButton.getText().toString());
        no.cancelButton.performClick();
        StandInApp.waitFor(5, () -> manager.findFragmentByTag("fragment_exit") == null);

        row(main.mainMenuList, 9).performClick();
        ConfirmDialogFragment yes = StandInApp.waitForTag(manager, "fragment_exit", 5);
        assertEquals(main.words.getStr_yes(), yes.confirmButton.getText().toString());
        // System.exit would end the test JVM: the harness refuses it and keeps the status asked for.
        Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // The throw is what stops the exit, and the test expects it to surface from
                // performClick.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            yes.confirmButton.performClick();
            // Reached only if clicking yes never asked to exit.
            fail("the process should have ended");
        } catch (SecurityException expected) {
            assertEquals(Integer.valueOf(0), status[0]);
        } finally {
            // The previous manager is put back whatever happens, so later tests run under it.
            System.setSecurityManager(before);
        }
    }
}
