/*
 * Exercises the live TV fragment of a TV device under Robolectric: tuning, the programme guide,
 * category counts, channel keys, favourites, parental locks and subtitle tracks. Each test calls
 * open first, then drives the fragment by clicking grid rows and sending key events to the main
 * activity. Favourite and lock changes reach the stored channel later than the click, so tests
 * poll it with waitFor before asserting. Toast texts are read from the fragment's words, so the
 * asserts follow the chosen language.
 */
package app.livetv;

import static app.livetv.LiveScreens.liveUrl;
import static app.livetv.LiveScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.media3.common.C;

import app.channel.PinEntryFragment;

import device.DeviceUtils;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.TrackInfoObj;
import obnefen.iboxt.pages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The live TV screen of a TV device, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class EpgChannelFragmentTest {
    private MainActivity main;
    private EpgChannelFragment live;

    /**
     * Every test needs the first channel playing before it acts, so open waits for the player.
     */
    private void open() throws Exception {
        main = LiveScreens.start("tv");
        live = LiveScreens.openTab(main, "live_tv", EpgChannelFragment.class);
        LiveScreens.waitReady(() -> live.player);
    }

    /**
     * Sends only a key-down, and the fragment acts on that alone.
     */
    private void key(int keyCode) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Looks the channel up again in the default Realm, so each poll sees the latest stored flags.
     */
    private static EPGChannel channel(String name) {
        return Realm.getDefaultInstance().where(EPGChannel.class).equalTo("name", name).findFirst();
    }

    private PinEntryFragment pinDialog() throws Exception {
        return StandInApp.waitForTag(live.getChildFragmentManager(), "fragment_channel_lock", 20);
    }

    @Test
    public void playsTheFirstChannelAndShowsWhatIsOnNow() throws Exception {
        open();
        // Opening tunes the first channel, stream 101.
        assertEquals(liveUrl(101), live.streamUrl);
        StandInApp.waitFor(20, () -> live.programAdapter.getItemCount() > 0);
        // The programme panel starts with the programme on air, not with the archive.
        CatchUpEpg onAir = (CatchUpEpg) ((List<?>) live.programAdapter.epgList).get(0);
        // Milliseconds are divided by 1000 because the programme timestamps are compared in
        // seconds.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(onAir.getStart_timestamp() <= now && now < onAir.getStop_timestamp());
        assertEquals(DeviceUtils.decodeText(onAir.getTitle()), live.programTitle.getText().toString());
    }

    @Test
    public void aChannelPickedInACategoryPlaysWithItsGuide() throws Exception {
        open();
        // Each category counts its channels: four in all, two in News.
        assertEquals("4", LiveScreens.count(live.categoryGrid, LiveTvBaseFragment.findCategory(live.categoryModels, "all_id")));
        // findCategory turns an id into its row position, so the count is read from the right row.
        assertEquals("2", LiveScreens.count(live.categoryGrid, LiveTvBaseFragment.findCategory(live.categoryModels, "1")));
        // Category 2 holds a single channel, Stadium One on stream 201.
        row(live.categoryGrid, LiveTvBaseFragment.findCategory(live.categoryModels, "2")).performClick();
        assertEquals(1, live.channels.size());
        row(live.channelGrid, 0).requestFocus();
        row(live.channelGrid, 0).performClick();
        LiveScreens.waitReady(() -> live.player);
        assertEquals(liveUrl(201), live.streamUrl);
        assertEquals("Stadium One", live.channelNameView.getText().toString());
        // The guide arrives after the stream, so the test waits until the title is one of that
        // channel's two programmes.
        StandInApp.waitFor(20, () -> Arrays.asList("Match Day Live", "Highlights").contains(live.programTitle.getText().toString()));
    }

    @Test
    public void channelKeysAndNumbersSwitchTheChannel() throws Exception {
        open();
        // Clicking the row that is already playing switches to full screen instead of tuning
        // again.
        row(live.channelGrid, 0).performClick();
        assertTrue(live.fullscreen);
        // Channel up moves from the first channel to the next, stream 102.
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(liveUrl(102), live.streamUrl);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(liveUrl(301), live.streamUrl);
        // The number key 3 picks the third channel, index 2 or stream 201, and the switch is not
        // immediate, so the test waits for it.
        key(KeyEvent.KEYCODE_3);
        StandInApp.waitFor(20, () -> live.channelIndex == 2);
        assertEquals(liveUrl(201), live.streamUrl);
        LiveScreens.waitReady(() -> live.player);
    }

    @Test
    public void aFavouriteShowsInTheFavouritesCategoryUntilRemoved() throws Exception {
        open();
        // The favourite button acts on the channel playing, City News 24.
        live.favoriteButton.performClick();
        StandInApp.waitFor(20, () -> channel("City News 24").is_favorite());
        assertEquals(live.words.getChannel_added_to_fav(), ShadowToast.getTextOfLatestToast());
        row(live.categoryGrid, LiveTvBaseFragment.findCategory(live.categoryModels, "fav_id")).performClick();
        assertEquals("City News 24", ((EPGChannel) live.channels.get(0)).getName());
        // A second press removes the favourite, and the open favourites list drops the channel as
        // well.
        live.favoriteButton.performClick();
        StandInApp.waitFor(20, () -> live.channels.isEmpty());
        assertEquals(live.words.getChannel_removed_from_fav(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, live.channelAdapter.getItemCount());
    }

    @Test
    public void aLockedChannelPlaysAndUnlocksOnlyWithTheParentalPin() throws Exception {
        open();
        live.lockButton.performClick();
        StandInApp.waitFor(20, () -> channel("City News 24").is_locked());
        // Another, unlocked channel still tunes straight away.
        row(live.channelGrid, 1).performClick();
        assertEquals(liveUrl(102), live.streamUrl);
        row(live.channelGrid, 0).performClick();
        // Going back to the locked channel asks for the PIN instead of tuning.
        PinEntryFragment play = pinDialog();
        play.pinField.setText(live.settings.getParentControl());
        play.confirmButton.performClick();
        assertEquals(liveUrl(101), live.streamUrl);

        StandInApp.waitFor(20, () -> !play.isAdded());
        live.lockButton.performClick();
        PinEntryFragment unlock = pinDialog();
        unlock.pinField.setText("9" + live.settings.getParentControl().substring(1));
        unlock.confirmButton.performClick();
        // A wrong PIN shows the incorrect text, clears the field and leaves the lock stored.
        assertEquals(live.words.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals("", unlock.pinField.getText().toString());
        assertTrue(channel("City News 24").is_locked());
        unlock.pinField.setText(live.settings.getParentControl());
        unlock.confirmButton.performClick();
        // The right PIN clears the stored lock, though later than the click.
        StandInApp.waitFor(20, () -> !channel("City News 24").is_locked());
        assertEquals(live.words.getChannel_unlocked(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubtitlePickedWithSubtitlesOnTurnsTheNewChannelsTextOn() throws Exception {
        open();
        // Subtitles are switched on first, so the picked text track is not left disabled.
        live.settings.setSubtitleEnabled(true);
        // What the subtitle list does with the row picked (the stand-in's streams carry no text of their own).
        live.applyTrackOverride(new TrackInfoObj("en", "English", "English"), C.TRACK_TYPE_TEXT);
        assertFalse(live.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }
}
