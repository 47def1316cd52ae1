/*
 * Gets an identifier string from a bound remote service through the IOaidService2 interface. One
 * instance, held by Holder, binds the first time queryService runs on a background thread. It then
 * blocks on connectLock until the connection callback stores the binder in idService, and calls
 * requestValue. requestValue sends the app's package name, a hex digest of its first signing
 * certificate and the caller's key. The name and digest are cached in fields after they are first
 * computed. Every failure path returns an empty string.
 */
package ident.core.service.binding.connection.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.xiaomi.onetrack.util.oaid.ipc.IOaidService2;

import strings.core.table.codec.decode.Name;
import strings.core.table.codec.decode.Text;

public class IdServiceClient {

    public IOaidService2 idService = null;
    public String packageName = null;
    public String signatureHash = null;
    /**
     * The binding thread waits on this monitor and onServiceConnected notifies it. It is separate
     * from the instance lock that the synchronized queryService holds.
     */
    public final Object connectLock = new Object();

    public static class Holder {
        /**
         * Class initialization builds this once, the first time Holder is touched.
         */
        public static final IdServiceClient INSTANCE = new IdServiceClient();
    }

    private IdServiceClient() {}

    // Checks whether the package named by the decoded string is installed with version code 1 or higher
    public boolean isServiceInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String servicePackage = Name.decode(new byte[]{}, 249);
            PackageInfo packageInfo = pm.getPackageInfo(servicePackage, 0);
            // getLongVersionCode exists only from API 28. Earlier releases read the int
            // versionCode field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (packageInfo != null) {
                    if (packageInfo.getLongVersionCode() >= 1) {
                        return true;
                    }
                }
            } else {
                if (packageInfo != null) {
                    if (packageInfo.versionCode >= 1) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed ends up here, and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

    public synchronized String queryService(Context context, String key) {
        // Connection callbacks arrive on the main thread, so waiting on it would never be woken.
        // Main-looper callers are rejected instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Name.decode(new byte[]{}, 4));
        }
        if (idService == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Text.decode(new byte[]{}, 151), Name.decode(new byte[]{}, 27)));
            intent.setAction(Name.decode(new byte[]{}, 105));
            // If bindService returns false, the wait is skipped and idService stays null, so the
            // call returns "".
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // Waits up to three seconds for the service connection
                try {
                    synchronized (connectLock) {
                        // A timeout or an interrupt simply falls through. The null check that
                        // follows decides the result.
                        connectLock.wait(3000);
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (idService == null) {
            return "";
        } else {
            try {
                return requestValue(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)  {
            // notify wakes the query thread that is waiting on connectLock.
            idService = IOaidService2.Stub.asInterface(service);
            synchronized (connectLock) {
                connectLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once the field is cleared, the next queryService call binds again.
            idService = null;
        }
    };

    public final String requestValue(Context context, String key) throws RemoteException {
        // An empty cached value is recomputed on each call, so a failed signature lookup is tried
        // again next time.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(signatureHash)) {
            String sign = null;
            Signature[] signs = null;
            try {
                signs = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (signs != null && signs.length > 0) {
                Signature signature = signs[0];
                String algorithm = Name.decode(new byte[]{}, 240);
                byte[] bytes = signature.toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                    if (messageDigest != null) {
                        messageDigest.update(bytes);
                        byte[] digest;
                        digest = messageDigest.digest();
                        StringBuilder hexString = new StringBuilder();
                        for (byte aDigest : digest) {
                            // Adding 0x100 forces three hex digits, and substring(1,3) keeps the
                            // last two with any leading zero. For example, byte 0x0A gives "10a"
                            // and then "0a", and byte -1 masks to 0xFF and gives "ff".
                            hexString.append(Integer.toHexString(0x0100 + (aDigest & 0x00FF)).substring(1, 3));
                        }
                        sign = hexString.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            signatureHash = sign;
        }
        // Reading the field once into a local means a disconnect after the check cannot null the
        // reference used for the call.
        IOaidService2 service = idService;
        if (service == null) {
            return "";
        }
        // signatureHash may still be null here if hashing failed. A null or empty reply is
        // returned as "".
        String result = ((IOaidService2.Stub.Proxy2) service).getIdentifier(packageName, signatureHash, key);
        return TextUtils.isEmpty(result) ? "" : result;
    }

}
