/*
 * Checks DeviceId: the id is the name-based UUID of ANDROID_ID, it is written to the Preferences
 * MMKV, and a new instance makes the same value again. Without an ANDROID_ID, generateDeviceId
 * still makes an id that stays the same on a second call. saveId stores the UUID of the id it is
 * given under its own key.
 */
package app.device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.config.asset.storage.prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void idIsMadeFromTheAndroidIdKeptAndMadeAgain() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DeviceId first = new DeviceId();
        first.generateDeviceId();
        // UUID.nameUUIDFromBytes makes a version 3 UUID from an MD5 hash of the bytes, so the same
        // ANDROID_ID always gives the same id.
        String expected = UUID.nameUUIDFromBytes("a1b2c3".getBytes()).toString();
        assertEquals(expected, first.deviceId);
        // stored under the hidden keys the code writes (stand-ins give their indices)
        assertEquals(expected, Preferences.getMMKV().getString("1", ""));
        // The second key holds the raw ANDROID_ID followed by "125".
        assertEquals("a1b2c3125", Preferences.getMMKV().getString("125", ""));

        DeviceId again = new DeviceId();
        again.generateDeviceId();
        assertEquals(expected, again.deviceId);
        // The hashed form is 32 characters long.
        assertEquals(32, again.getHashedDeviceId().length());
    }

    @Test
    public void persistentIdIsUsedWithoutAnAndroidIdAndCallbackIdIsSaved() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        DeviceId id = new DeviceId();
        id.generateDeviceId();
        String made = id.deviceId;
        // A second call on the same instance must keep the id that was already made.
        id.generateDeviceId();
        assertEquals(made, id.deviceId);

        DeviceId fromOaid = new DeviceId();
        // The id given with the true flag is stored as its UUID under key "86", and the instance's
        // id is not the one made earlier.
        fromOaid.saveId("oaid-1", true);
        assertEquals(UUID.nameUUIDFromBytes("oaid-1".getBytes()).toString(), Preferences.getMMKV().getString("86", ""));
        assertNotEquals(made, fromOaid.deviceId);
    }
}
