/*
 * Checks DeviceUtils against app-server replies parsed into AppInfoModel with Gson: the licence
 * state, update availability, decoding of EPG text and formatting of play times.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import obnefen.iboxt.models.AppInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The licence and update checks on the app server's reply, and the EPG text it decodes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private static AppInfoModel appInfo(String json) {
        return new Gson().fromJson(json, AppInfoModel.class);
    }

    @Test
    public void onlyAPaidLicenceCountsAsActive() {
        // is_trial 2 counts as active. 1 does not, even with a far-off expiry date, and 0 does not
        // either. A null reply never grants unlimited access.
        assertTrue(DeviceUtils.hasActiveLicense(appInfo("{\"is_trial\":2}")));
        assertFalse(DeviceUtils.hasActiveLicense(appInfo("{\"is_trial\":1,\"expired_date\":\"2999-01-01\"}")));
        assertFalse(DeviceUtils.hasActiveLicense(appInfo("{\"is_trial\":0}")));
        assertFalse(DeviceUtils.hasUnlimitedAccess(null));
    }

    @Test
    public void anUpdateIsOfferedOnlyForANewerBuild() {
        // version_code 23 counts as newer and 22 does not, so this build's threshold lies between
        // them. A null reply offers no update.
        assertTrue(DeviceUtils.isUpdateAvailable(appInfo("{\"version_code\":23}")));
        assertFalse(DeviceUtils.isUpdateAvailable(appInfo("{\"version_code\":22}")));
        assertFalse(DeviceUtils.isUpdateAvailable(null));
    }

    @Test
    public void epgTextIsDecodedAndPlayTimesFormatted() {
        assertEquals("Evening News", DeviceUtils.decodeText("RXZlbmluZyBOZXdz"));
        // 5000 ms is 5 s, shown as "0:05". 3723000 ms is 3723 s, which is 1 h 2 min 3 s, shown as
        // "1:02:03".
        assertEquals("0:05", DeviceUtils.formatTime(5000L, false, false));
        assertEquals("1:02:03", DeviceUtils.formatTime(3723000L, false, false));
    }
}
