package app.catchup;

import static app.livetv.LiveScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.channel.PinEntryFragment;
import app.iptv.CategoryHelper;

import app.livetv.LiveScreens;
import app.livetv.LiveTvBaseFragment;

import device.DeviceUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import utils.CategoryPreferences;

/** The catch-up tab: categories and channels with an archive, their days and programmes. */
@RunWith(RobolectricTestRunner.class)
public class CatchUpFragmentTest {

    /**
     * Opens the catch-up tab. Which channels have an archive is one of the strings the code hides
     * (CategoryHelper.loadLiveCategories), and the stand-in's empty text matches none, so the
     * catch-up list gets the live categories holding archive channels as that load would give it.
     */
    public static CatchUpFragment open(MainActivity main) throws Exception {
        CatchUpFragment catchUp = openTab(main);
        // selectedEpgIndex stays -1 until the first day's programmes are in place.
        StandInApp.waitFor(20, () -> catchUp.selectedEpgIndex != -1);
        // The tab asks for the programmes once; the answer is handled in full before the test goes on.
        StandInApp.waitForReplies();
        return catchUp;
    }

    /** Opens the catch-up tab over the categories holding archive channels, without waiting for its programmes. */
    public static CatchUpFragment openTab(MainActivity main) throws Exception {
        // The category ids of the channels this query returns for the all category decide which
        // live categories are kept, in live-list order.
        CategoryModel all = MyApp.liveCategories.get(LiveTvBaseFragment.findCategory(MyApp.liveCategories, "all_id"));
        Set<String> ids = new HashSet<>();
        for (EPGChannel channel : CategoryPreferences.getInstance(main).getChannels(all, "", false, 0, true)) {
            ids.add(channel.getCategory_id());
        }
        ArrayList<CategoryModel> withArchive = new ArrayList<>();
        for (CategoryModel category : MyApp.liveCategories) {
            if (ids.contains(category.getId())) {
                withArchive.add(category);
            }
        }
        // Both fields hold one list object, as the load leaves them. They are set before the tab
        // opens, which is when it reads them.
        MyApp.epgCategories = MyApp.catchUpCategories = withArchive;
        return LiveScreens.openTab(main, "catch_up", CatchUpFragment.class);
    }

    /** Plays programme 1 of yesterday, which has ended and is in the archive; returns the player's intent. */
    public static Intent playYesterday(MainActivity main, CatchUpFragment catchUp) throws Exception {
        // This uses the tab's own date format, so the text compares equal to the names of the day
        // rows.
        String yesterday = catchUp.dateFormat.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        int day = 0;
        // The loop ends only on a match or on an exception from get once the index passes the last
        // day.
        while (!catchUp.pendingEpgs.get(day).getName().equals(yesterday)) {
            day++;
        }
        row(catchUp.binding.dateList, day).performClick();
        row(catchUp.binding.epgList, 1).requestFocus();
        row(catchUp.binding.epgList, 1).performClick();
        // This is null when the click started no activity.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void archivedProgrammesOfTheDaysBeforePlay() throws Exception {
        MainActivity main = LiveScreens.start("tv");
        CatchUpFragment catchUp = open(main);
        // Only the categories holding archive channels remain, in live-list order.
        assertEquals(Arrays.asList("News", "Sports"), Arrays.asList(catchUp.categories.get(0).getName(), catchUp.categories.get(1).getName()));
        // World Report (News) keeps no archive, and News counts only the channel that does.
        assertEquals("1", LiveScreens.count(catchUp.binding.categoryList, 0));
        assertEquals(1, catchUp.channels.size());
        assertEquals("City News 24", catchUp.channels.get(0).getName());
        assertEquals(catchUp.dateFormat.format(new Date()), catchUp.pendingEpgs.get(catchUp.selectedDateIndex).getName());
        // On opening, the selected programme is today's programme on air.
        assertEquals(1, catchUp.catchUpEpgs.get(catchUp.selectedEpgIndex).getNow_playing());

        // Tomorrow's programmes have no archive yet.
        row(catchUp.binding.dateList, catchUp.dateAdapter.getItemCount() - 1).performClick();
        row(catchUp.binding.epgList, 0).performClick();
        assertEquals("This program can not be play", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        Intent play = playYesterday(main, catchUp);
        assertEquals(DeviceUtils.decodeText(catchUp.catchUpEpgs.get(1).getTitle()), catchUp.binding.epgTitle.getText().toString());
        assertEquals(CatchUpPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The index of the programme within the day is passed, and the whole day's list goes along
        // as JSON.
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("101", play.getStringExtra("stream_id"));
        assertEquals(new com.google.gson.Gson().toJson(catchUp.catchUpEpgs), play.getStringExtra("epg_model"));
    }

    @Test
    public void aLockedRememberedCategoryGivesWayToOneThatIsNotLocked() throws Exception {
        MainActivity main = LiveScreens.start("tv");
        // Sports stands for a category that the load locks for its name (an adult word); it is the one remembered.
        CategoryHelper.blockedIds.add("2");
        try {
            // Position 1 is Sports, the second catch-up category.
            new CategoryPreferences(main, 0).setCategoryPosition(1);
            CatchUpFragment catchUp = open(main);
            // It falls back to position 0, News.
            assertEquals(0, catchUp.selectedCategoryIndex);
            assertEquals("City News 24", catchUp.channels.get(0).getName());
        } finally {
            CategoryHelper.blockedIds.remove("2");
        }
    }

    @Test
    public void aLockedChannelShowsItsProgrammesOnlyAfterThePin() throws Exception {
        MainActivity main = LiveScreens.start("tv");
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.where(EPGChannel.class).equalTo("name", "City News 24").findFirst().setIs_locked(true));
        CatchUpFragment catchUp = openTab(main);
        // The PIN dialog comes up before any programmes are shown.
        PinEntryFragment pin = StandInApp.waitForTag(catchUp.getChildFragmentManager(), "fragment_channel_lock", 20);
        StandInApp.waitForReplies();
        // pendingEpgs stays null while the PIN is pending, even after every reply has been
        // handled.
        assertNull(catchUp.pendingEpgs);
        // Only the correct PIN lets the programmes load.
        pin.pinField.setText(catchUp.settings.getParentControl());
        pin.confirmButton.performClick();
        StandInApp.waitFor(20, () -> catchUp.selectedEpgIndex != -1);
    }
}
