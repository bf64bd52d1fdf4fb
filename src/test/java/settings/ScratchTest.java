package settings;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.*;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import io.realm.Realm;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import utils.CategoryPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @BeforeClass
    public static void servers() throws Exception { StandInApp.startServers(); }

    @Test
    public void explore() throws Exception {
        StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        PlaylistActivity p = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        String url = "http://127.0.0.1:8089/get.php?username=demo&password=demo123&type=m3u_plus&output=ts";
        try {
            p.showLoading();
            p.settingsStore.setPlaylist(url, url, "", "", true);
            ShadowToast.reset();
            p.loadAll();
            StandInApp.waitFor(30, () -> Shadows.shadowOf(p).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
            System.out.println("XX next=" + Shadows.shadowOf(p).peekNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast());
            Realm realm = Realm.getDefaultInstance();
            System.out.println("XX live=" + realm.where(EPGChannel.class).findAll().size() + " movies=" + realm.where(MovieModel.class).findAll().size() + " series=" + realm.where(SeriesModel.class).findAll().size()
                + " cats=" + p.settingsStore.getLiveCategories().size() + "/" + p.settingsStore.getVodCategories().size() + "/" + p.settingsStore.getSeriesCategories().size());
        } catch (Throwable t) { System.out.println("XX FAIL m3u"); t.printStackTrace(System.out); }
    }
}
