package obnefen.iboxt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import obnefen.iboxt.pages.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): launches the app from its launcher, SplashActivity, under Robolectric against the
 * stand-in servers, follows every screen the app opens and saves a screenshot of each under target/screens.
 * Run with `mvn -B test -Dtest=StartApp`; the default test run leaves it out (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInApp.startServers();
        // Nothing answers the storage-permission request under Robolectric: the harness grants it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Relative to the working directory of the run.
        File folder = new File("target/screens");
        folder.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stops after five screens, or earlier when a screen starts no other.
        for (int screen = 1; activity != null && screen <= 5; screen++) {
            // An effectively final copy for the lambdas.
            Activity shown = activity;
            // Let the screen make its requests and show their outcome.
            StandInApp.waitFor(60, () -> ShadowToast.getTextOfLatestToast() != null
                    || Shadows.shadowOf(shown).peekNextStartedActivity() != null || shown.isFinishing());
            // The condition already holds, so this only idles the looper once more before the
            // screenshot.
            StandInApp.waitFor(5, () -> true);
            File file = new File(folder, screen + "-" + shown.getClass().getSimpleName() + ".png");
            save(shown, file);
            System.out.println("Screen " + screen + ": " + shown.getClass().getName() + " -> " + file
                    + (ShadowToast.getTextOfLatestToast() != null ? " (message: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
            // Cleared so the next screen's wait does not end on this toast.
            ShadowToast.reset();
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            // A null intent ends the loop.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        // Drawing into the bitmap relies on the class's native graphics mode.
        View decor = activity.getWindow().getDecorView();
        // createBitmap refuses a zero size, so a screen never laid out is saved as 1 by 1.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value does not change it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
