package obnefen.iboxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources apk that the build makes with aapt is the one Robolectric loads, with the libraries' resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void appAndLibraryResourcesResolveAndInflate() {
        // A plain Application replaces the app's own, so only resources are under test.
        Application app = RuntimeEnvironment.getApplication();
        // Resolving an app string proves the app's resource table is loaded.
        assertEquals("IPTV Player", app.getString(R.string.app_name));
        // A library layout that reads library attributes through the app's theme.
        View view = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme))
                .inflate(androidx.appcompat.R.layout.abc_alert_dialog_material, null);
        // Finding the library's id proves library layouts and ids resolve in the same table.
        assertNotNull(view.findViewById(androidx.appcompat.R.id.alertTitle));
    }
}
