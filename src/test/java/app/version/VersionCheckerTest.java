/*
 * Checks VersionChecker.hasChanged against the package info Robolectric reports, set to version
 * "2.0" and code 20. With empty stores it reports a change, and saveVersion writes the code and
 * the name into PrefsStore. Once the stores it checks hold true flags and the stored code 20, it
 * reports no change, and a stored code of 19 makes it report a change again.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.asset.PrefsStore;
import app.text.codec.internal.decode.SecondaryStringDecoder;
import app.text.codec.internal.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    @Test
    public void updateIsDetectedUntilTheInstalledVersionIsStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The mutable package info is what the package manager later returns, so both values reach
        // VersionChecker.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = "2.0";
        info.setLongVersionCode(20);
        // installedVersionCode is static, and -1 keeps a value cached by another test from being
        // used.
        VersionChecker.installedVersionCode = -1L;

        assertTrue(VersionChecker.hasChanged(context));

        VersionChecker.saveVersion(context);
        // The code is read back with an empty key and a -1 default, so -1 would mean nothing was
        // written.
        assertEquals(20L, PrefsStore.readLong(SecondaryStringDecoder.decode(new byte[0], 162), "", -1L));
        assertEquals("2.0", PrefsStore.readString(StringDecoder.decode(new byte[0], 89), "", ""));

        // the stores hasChanged checks, holding the installed version: not a new run after an update
        PrefsStore.writeBoolean(StringDecoder.decode(new byte[0], 102), "", true);
        PrefsStore.writeBoolean(SecondaryStringDecoder.decode(new byte[0], 17), "", true);
        PrefsStore.writeLong(StringDecoder.decode(new byte[0], 146), "", 20L);
        assertFalse(VersionChecker.hasChanged(context));

        PrefsStore.writeLong(StringDecoder.decode(new byte[0], 146), "", 19L);
        // A stored 19 differs from the installed 20, so the run counts as following an update.
        assertTrue(VersionChecker.hasChanged(context));
    }
}
