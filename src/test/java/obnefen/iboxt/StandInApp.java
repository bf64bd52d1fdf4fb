package obnefen.iboxt;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * What the tests and the start command share: the stand-in servers on 127.0.0.1 (the app's settings point there) and
 * a wait that lets the main looper's clock and the network threads run until a condition holds.
 */
public final class StandInApp {
    public static final int PORT = 8089;
    /** The provider account of stubs/data/provider/account.json. */
    public static final String PLAYLIST = "http://127.0.0.1:" + PORT + "/player_api.php?username=demo&password=demo123";

    private StandInApp() {
    }

    public static void startServers() throws Exception {
        StandInServer.start(PORT);
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after timeoutSeconds. */
    public static void waitFor(int timeoutSeconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.shadowMainLooper().idle();
    }

    public static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
