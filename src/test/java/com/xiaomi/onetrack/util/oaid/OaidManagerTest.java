/*
 * Tests how device identifiers are read. The OAID comes from a bound system service through a fake
 * Binder that Robolectric returns for the service intent. The binder proxies (IOpenIdService,
 * IDeviceIdInfo, IIdentifierService, IIdentifierState) are checked against a fake that echoes each
 * transaction code and package argument. The IMEI list is checked through reflectively replaced
 * static fields of DeviceUtil. The first test calls getOaid on a worker thread while this thread
 * runs the main looper, because the bind result reaches the caller through main-looper callbacks.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.oaid.ipc.IDeviceIdInfo;
import com.xiaomi.onetrack.util.oaid.ipc.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.ipc.IIdentifierState;
import com.xiaomi.onetrack.util.oaid.ipc.IOpenIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    @Test
    public void oaidComesFromTheDeviceIdServiceAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, new Configuration.Builder().build());
        // the id service's package, component and action are hidden strings; the stand-ins name them 249, 151/27 and 105
        PackageInfo service = new PackageInfo();
        service.packageName = "249";
        // The package is installed with a version code so the manager finds an installed id
        // service before binding.
        service.setLongVersionCode(1);
        shadowOf(app.getPackageManager()).installPackage(service);
        final String[] asked = new String[3];
        // Answers every transaction the same way: it checks the interface token, stores the three
        // strings the caller wrote, and replies with a fixed OAID.
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("27");
                asked[0] = data.readString();
                asked[1] = data.readString();
                asked[2] = data.readString();
                reply.writeNoException();
                reply.writeString("oaid-7f3a");
                return true;
            }
        };
        Intent intent = new Intent("105").setComponent(new ComponentName("151", "27"));
        // Robolectric hands this binder to whoever binds with a matching intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("151", "27"), binder);

        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<String> first = worker.submit(() -> OaidManager.getInstance().getOaid(app));
        // The main looper is idled every 10 ms until the worker's call completes, so the bind
        // callback Robolectric posts there can run.
        while (!first.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals("oaid-7f3a", first.get());
        // The first string sent is the caller's package name and the third is "OAID"; the second
        // is not checked.
        assertEquals(app.getPackageName(), asked[0]);
        assertEquals("OAID", asked[2]);
        // A second read through DeviceUtil, also off the main thread, returns the same value.
        assertEquals("oaid-7f3a", worker.submit(() -> DeviceUtil.getOaid(app)).get());
        // No phone-state permission is granted in this test, and the hashed IMEI is expected to be
        // empty.
        assertEquals("", DeviceUtil.getHashedImei1(app));
        worker.shutdown();
    }

    @Test
    public void idServiceProxiesSendTheirArgumentsAndReadTheirAnswers() {
        // each call answers its code and the package name it was given (descriptors are hidden strings, so not checked)
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.readInt();
                data.readString(); // the interface token as Robolectric writes it: policy, descriptor
                String pkg = code == 4 || code == 5 ? data.readString() : "";
                reply.writeNoException();
                if (code == 2) {
                    reply.writeInt(1);
                } else {
                    reply.writeString(code + ":" + pkg);
                }
                return true;
            }
        };
        IOpenIdService openId = IOpenIdService.Stub.asInterface(service);
        // "4:com.game" shows that getOaidByPkg sends code 4 along with the package.
        assertEquals("4:com.game", openId.getOaidByPkg("com.game"));
        assertEquals("5:com.game", openId.getAaidByPkg("com.game"));
        IDeviceIdInfo deviceId = IDeviceIdInfo.Stub.asInterface(service);
        // "1:" shows that this getOaid sends code 1 with no argument.
        assertEquals("1:", deviceId.getOaid());
        IIdentifierService identifier = new IIdentifierService.Proxy2(service);
        // isLimited sends code 2, and the int 1 it gets back is read as true.
        assertTrue(identifier.isLimited());
        assertEquals("1:", identifier.getUdid());

        // a failed call hands back its parcels once: no "recycle twice" report
        Binder dead = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("service died");
            }
        };
        IIdentifierState.Stub.Proxy2 state = new IIdentifierState.Stub.Proxy2(dead);
        // The proxies turn the failure into null, and reset() returns normally.
        assertNull(state.getAaid());
        state.reset();
        assertNull(new IDeviceIdInfo.Proxy2(dead).getOaid());
        // Robolectric logs problems such as double recycling at ASSERT priority, so no such entry
        // may appear.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.type == Log.ASSERT));
    }

    @Test
    public void imeiListIsTheSameOnEveryCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted before the list is loaded.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // the device's id service is found by hidden names; here its IMEI list comes from a plain list's clone()
        Field service = DeviceUtil.class.getDeclaredField("identifierInstance");
        Field imeiList = DeviceUtil.class.getDeclaredField("primaryIdListMethod");
        service.setAccessible(true);
        imeiList.setAccessible(true);
        // The id service becomes a plain list, and its list method becomes ArrayList.clone, so
        // each load gets a copy of that list.
        service.set(null, new ArrayList<>(Collections.singletonList("861234567890123")));
        imeiList.set(null, ArrayList.class.getMethod("clone"));

        // the hashed list can't be made here (the digest's name is hidden); the list it hashes is what gets lost
        assertEquals(Collections.singletonList("861234567890123"), DeviceUtil.loadImeiList(app));
        // The second call must give the same single IMEI, so the first call must not empty or
        // alter the list.
        assertEquals(Collections.singletonList("861234567890123"), DeviceUtil.loadImeiList(app));
    }
}
