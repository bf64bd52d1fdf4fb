/*
 * Drives the settings screen of MainActivity under Robolectric and checks what each setting
 * changes elsewhere in the app. Each test opens the main screen and moves to SettingsHostFragment
 * through the menu. It then clicks a settings row by its label to get the child dialog that row
 * opens, works that dialog's views, and checks the stored preferences, the redrawn texts or the
 * latest toast. The open and click helpers wait through StandInApp.waitFor for the page or dialog
 * to appear, so open must come before click.
 */
package settings;

import static obnefen.iboxt.pages.MainScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.channel.CategoryVisibilityDialogFragment;
import app.channel.ChoiceDialogFragment;
import app.channel.ClearSelectionFragment;
import app.channel.ColorPickerFragment;
import app.channel.LanguageSelectionDialogFragment;
import app.channel.PasswordChangeFragment;
import app.channel.SingleChoiceDialogFragment;
import app.channel.SubtitleSettingsFragment;
import app.channel.UpdateFragment;
import app.iptv.LabelIndex;
import app.livetv.LiveTvBaseFragment;
import app.tv.ui.MenuEntry;

import com.google.gson.Gson;

import java.util.List;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import utils.CategoryPreferences;
import utils.ConfigUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsHostFragmentTest {

    @Before
    public void framesFollowTheClock() {
        // Frames wait for the clock; otherwise each frame an endless animation (a spinner) asks for moves the clock on
        // at once, and the looper never goes idle.
        ShadowChoreographer.setPaused(true);
    }

    /** The settings tab, opened from the menu. */
    static SettingsHostFragment open(MainActivity main) throws Exception {
        // Menu row 8 is the settings entry; the language test also reads item 8 of the menu
        // adapter as the settings title.
        row(main.mainMenuList, 8).performClick();
        // The cast below only holds once the page switch has landed, so this waits, with a bound
        // of 5, until the current page is the settings fragment.
        StandInApp.waitFor(5, () -> main.getCurrentPage() instanceof SettingsHostFragment);
        return (SettingsHostFragment) main.getCurrentPage();
    }

    /** Clicks the settings row with this label and returns the dialog of that type it opened. */
    static <T extends Fragment> T click(SettingsHostFragment settings, String label, Class<T> dialog) throws Exception {
        // A linear scan of settings.rows for the first LabelIndex with this label; there is no
        // bound check, so a label missing from the list is not caught here.
        int position = 0;
        while (!((LabelIndex) settings.rows.get(position)).label.equals(label)) {
            position++;
        }
        // The index found in rows is used as the adapter position in settingsList, so both must
        // keep the same order.
        row(settings.binding.settingsList, position).performClick();
        // Dialogs are looked up in the settings fragment's child fragment manager, not the
        // activity's, so that is where they must be shown.
        StandInApp.waitFor(5, () -> MainScreen.shown(settings.getChildFragmentManager(), dialog) != null);
        // It looks the dialog up again because the wait's lambda cannot hand back what it found.
        return MainScreen.shown(settings.getChildFragmentManager(), dialog);
    }

    @Test
    public void changingTheLanguageRewritesTheMenuAndSettingsTexts() throws Exception {
        MainActivity main = MainScreen.open();
        SettingsHostFragment settings = open(main);
        LanguageSelectionDialogFragment dialog = click(settings, settings.words.getChange_language(), LanguageSelectionDialogFragment.class);
        // Option row 1 of the language list is expected to be French, which the asserts below
        // check as "fr".
        row(dialog.optionList, 1).performClick();
        dialog.okButton.performClick();
        // Waiting until the dialog is no longer added means the asserts run only after the OK
        // click has been handled.
        StandInApp.waitFor(5, () -> !dialog.isAdded());

        assertEquals("fr", main.settingsStore.getLanguage());
        // The settings title, menu entry 8 and the first settings row must all be redrawn in the
        // new language, not only the stored code.
        assertEquals("Paramètres", settings.binding.titleText.getText().toString());
        assertEquals("Paramètres", ((MenuEntry) ((List) main.fullMenuAdapter.items).get(8)).title);
        assertEquals("Changer de langue", ((LabelIndex) settings.rows.get(0)).label);
    }

    @Test
    public void choiceRowsStoreTheOptionTheScreensRead() throws Exception {
        MainActivity main = MainScreen.open();
        SettingsHostFragment settings = open(main);
        WordModels words = settings.words;
        // Each takes its last option: 24-hour time, MX Player, HLS live streams, a mobile device.
        for (String label : new String[] {words.getTime_format(), words.getExternal_player(), words.getLive_stream_format(), words.getSelect_device_type()}) {
            DialogFragment dialog = click(settings, label, DialogFragment.class);
            // The four rows open two kinds of dialog; either way the last option is picked using
            // its own list's size, e.g. row 2 when there are three items.
            if (dialog instanceof ChoiceDialogFragment) {
                ChoiceDialogFragment choice = (ChoiceDialogFragment) dialog;
                row(choice.list, choice.items.size() - 1).performClick();
                choice.okButton.performClick();
            } else {
                SingleChoiceDialogFragment choice = (SingleChoiceDialogFragment) dialog;
                row(choice.optionList, choice.options.size() - 1).performClick();
                choice.okButton.performClick();
            }
            // Each dialog must close before the next row is clicked, or click could find this
            // older DialogFragment instead of the new one.
            StandInApp.waitFor(5, () -> !dialog.isAdded());
        }
        // A fresh CategoryPreferences is built here, so the checks see what was stored rather than
        // a value held by the dialogs.
        CategoryPreferences preferences = new CategoryPreferences(main, 0);
        assertEquals("HH:mm", ConfigUtils.getTimeFormat(main));
        // Player type 2 is what the last external-player option must store.
        assertEquals(2, preferences.getPlayerType());
        assertEquals("m3u8", preferences.liveStreamFormat());
        assertFalse(ConfigUtils.isTv(main));
    }

    @Test
    public void hiddenLiveCategoryLeavesTheLiveTvList() throws Exception {
        MainActivity main = MainScreen.open();
        // Live TV is opened first so its fragment exists before the category is hidden; the check
        // below relies on that same instance dropping it when shown again.
        row(main.mainMenuList, 2).performClick();
        StandInApp.waitFor(5, () -> main.getCurrentPage() instanceof LiveTvBaseFragment);
        LiveTvBaseFragment live = (LiveTvBaseFragment) main.getCurrentPage();
        SettingsHostFragment settings = open(main);
        CategoryVisibilityDialogFragment dialog = click(settings, settings.words.getHide_live_category(), CategoryVisibilityDialogFragment.class);
        // The id of the first category in the dialog is kept, since row 0 is the one ticked next.
        String hidden = dialog.categoryIds[0];
        row(dialog.recyclerView, 0).performClick();
        // There is no wait after OK, so the hidden list must already be stored when the assert
        // below reads it.
        dialog.okButton.performClick();

        assertEquals(List.of(hidden), new CategoryPreferences(main, 0).getHiddenLiveCategories());
        row(main.mainMenuList, 2).performClick();
        // Waits for the same live fragment instance to be both shown and resumed before its
        // category list is read.
        StandInApp.waitFor(5, () -> main.getCurrentPage() == live && live.isResumed());
        // Without this guard an empty list would let the loop below pass without checking
        // anything.
        assertFalse(live.categoryModels.isEmpty());
        for (Object category : live.categoryModels) {
            assertFalse(hidden.equals(((CategoryModel) category).getId()));
        }
    }

    @Test
    public void clearingChannelHistoryDropsTheCheckedChannel() throws Exception {
        MainActivity main = MainScreen.open();
        CategoryPreferences store = CategoryPreferences.getInstance(main);
        // This puts the first stored channel into the recent channels, and the next line waits for
        // that write to finish.
        store.updateChannel(store.realm.where(EPGChannel.class).findFirst().getName(), true, () -> { });
        StandInApp.waitFor(5, () -> store.recentChannels().size() == 1);
        SettingsHostFragment settings = open(main);
        ClearSelectionFragment dialog = click(settings, settings.words.getClear_history_channels(), ClearSelectionFragment.class);
        // Row 0 is the only recent channel, so ticking it and pressing OK must leave none.
        row(dialog.recyclerView, 0).performClick();
        dialog.okButton.performClick();

        StandInApp.waitFor(5, () -> !dialog.isAdded());
        assertTrue(store.recentChannels().isEmpty());
        // After clearing, the confirming toast must carry the recent_channels_removed text.
        assertEquals(settings.words.getRecent_channels_removed(), ShadowToast.getTextOfLatestToast());
    }

    /** Select all, pressed after one entry was changed, takes each entry once, so a second press turns them all over. */
    @Test
    public void selectAllAfterOneChangeTogglesEveryEntry() throws Exception {
        MainActivity main = MainScreen.open();
        CategoryPreferences store = CategoryPreferences.getInstance(main);
        // Two channels are made recent so that select all has more than the one entry changed by
        // hand.
        for (EPGChannel channel : store.realm.where(EPGChannel.class).findAll().subList(0, 2)) {
            store.updateChannel(channel.getName(), true, () -> { });
        }
        StandInApp.waitFor(5, () -> store.recentChannels().size() == 2);
        SettingsHostFragment settings = open(main);
        ClearSelectionFragment history = click(settings, settings.words.getClear_history_channels(), ClearSelectionFragment.class);
        // With two entries and row 0 changed, two presses of select all and then OK must leave no
        // recent channels, as if every entry had been ticked.
        row(history.recyclerView, 0).performClick();
        history.selectAllButton.performClick();
        history.selectAllButton.performClick();
        history.okButton.performClick();
        StandInApp.waitFor(5, () -> !history.isAdded());
        assertTrue(store.recentChannels().isEmpty());

        CategoryVisibilityDialogFragment hide = click(settings, settings.words.getHide_live_category(), CategoryVisibilityDialogFragment.class);
        row(hide.recyclerView, 0).performClick();
        // Here select all is pressed once between two hand changes; after the second press and OK
        // every category id must end up hidden.
        hide.selectAllButton.performClick();
        row(hide.recyclerView, 1).performClick();
        hide.selectAllButton.performClick();
        hide.okButton.performClick();
        // List.of keeps the array's order, so the stored hidden ids must be in the same order as
        // the dialog's categoryIds.
        assertEquals(List.of(hide.categoryIds), new CategoryPreferences(main, 0).getHiddenLiveCategories());
    }

    @Test
    public void pinChangeRefusedByTheMakersServerKeepsTheOldPin() throws Exception {
        MainActivity main = MainScreen.open();
        SettingsHostFragment settings = open(main);
        PasswordChangeFragment dialog = click(settings, settings.words.getParent_control(), PasswordChangeFragment.class);
        // "0000" is typed as the current PIN, and it is the value that must still be stored after
        // the refused change.
        dialog.parentPassField.setText("0000");
        dialog.newPassField.setText("1234");
        dialog.confirmPassField.setText("1234");
        dialog.okButton.performClick();
        // Once the server's reply has been handled, the dialog must still be open and the stored
        // PIN unchanged.
        StandInApp.waitForReplies();

        assertTrue(dialog.isAdded());
        assertEquals("0000", new CategoryPreferences(main, 0).getParentControl());
    }

    @Test
    public void subtitleServiceLoginStoresItsToken() throws Exception {
        MainActivity main = MainScreen.open();
        // The subtitle service login starts when the main screen opens, so waiting for replies is
        // enough to get a stored token.
        StandInApp.waitForReplies();
        assertNotNull(main.settingsStore.getSubtitleUser().getToken());
    }

    @Test
    public void subtitleSettingsStoreSizeAndColour() throws Exception {
        MainActivity main = MainScreen.open();
        SettingsHostFragment settings = open(main);
        SubtitleSettingsFragment dialog = click(settings, settings.words.getSubtitle_settings(), SubtitleSettingsFragment.class);
        // One press of the size increase must bring the stored subtitle size to 25.
        dialog.sizeIncreaseButton.performClick();
        dialog.colorRow.performClick();
        // The colour picker is found by its tag in the subtitle dialog's own child fragment
        // manager.
        ColorPickerFragment picker = StandInApp.waitForTag(dialog.getChildFragmentManager(), "fragment_subtitle_color", 5);
        row(picker.colorGrid, 2).performClick();
        picker.okButton.performClick();
        // The subtitle dialog's OK button is found by its view id and pressed after the picker's
        // OK.
        dialog.getView().findViewById(obnefen.iboxt.R.id.ok_button).performClick();

        CategoryPreferences preferences = new CategoryPreferences(main, 0);
        assertEquals(25, preferences.getSubtitleSize());
        // Grid row 2 is compared with colorValues[2], so grid positions and colorValues indexes
        // must match.
        assertEquals(picker.colorValues[2], preferences.getSubtitleColor());
    }

    @Test
    public void updateDownloadRefusedByTheMakersServerSaysSo() throws Exception {
        MainActivity main = MainScreen.open();
        // App info with version_code 23 and an APK link on StandInApp's local port, where the
        // download is refused.
        AppInfoModel info = new Gson().fromJson("{\"version_code\": 23, \"apk_link\": \"http://127.0.0.1:" + StandInApp.PORT + "/app/update.apk\"}", AppInfoModel.class);
        // The result of the current app info is copied over, so only the version and the link
        // change.
        info.setResult(main.settingsStore.getAppInfo().getResult());
        main.settingsStore.setAppInfo(info);
        SettingsHostFragment settings = open(main);
        UpdateFragment dialog = click(settings, settings.words.getUpdate_now(), UpdateFragment.class);
        // The dialog must report a new update, so version 23 is taken as newer than the installed
        // one.
        assertEquals(settings.words.getNew_software_update_available(), dialog.messageView.getText().toString());
        // Clearing old toasts means the wait below can only be ended by a toast from this click.
        ShadowToast.reset();
        dialog.updateButton.performClick();

        StandInApp.waitFor(10, () -> ShadowToast.getTextOfLatestToast() != null);
        // A refused download must end in the check_internet toast.
        assertEquals(settings.words.getCheck_internet(), ShadowToast.getTextOfLatestToast());
    }
}
