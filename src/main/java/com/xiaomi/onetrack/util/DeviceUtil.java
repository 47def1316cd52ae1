/*
 * Collects device, telephony, ROM and storage facts, plus advertising identifiers, mostly through
 * reflection handles resolved once at class load, TelephonyManager, system settings, small files
 * and a bound service. Most public getters share one pattern: return a static cached value if it
 * is non-empty, otherwise derive it, cache it only when non-empty, and return "" on failure, so an
 * empty result is retried on the next call. The IMEI and MEID list loaders fill the per-slot
 * fields imei1, imei2 and meid as a side effect, and the hashed getters digest those fields into
 * their own caches. RomHelper supplies the ROM name and a package signature check, GAIDClient
 * reads the advertising ID over raw Binder transactions, and the storage helpers turn byte counts
 * into display sizes. The caches are static fields, some volatile, with no locking.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.security.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stringcodec.runtime.core.decoder.impl.StringDecoder;
import stringcodec.runtime.core.decoder.impl.SyncManager;

public class DeviceUtil {
    /**
     * Exact length isValidMeid requires; isValidImei uses imeiLength (15) and isValidSubscriberId
     * accepts the closed range minSubscriberIdLength..maxSubscriberIdLength (6 to 15).
     */
    private static final int meidLength = 14;
    public static final int minSubscriberIdLength = 6;
    private static final int maxSubscriberIdLength = 15;
    private static final String unsetString = null;
    private static final String unsetString2 = null;
    private static Boolean signatureMatched;
    /**
     * Set once loadImeiList has run with phone-state permission; from then on imeiListCache is
     * returned as is, even when it holds null or an empty list, so the lookup is not retried in
     * this process.
     */
    private static volatile boolean imeiLoaded;
    /**
     * Smallest and second-smallest entries of the sorted IMEI list; written only by loadImeiList
     * and read by getImei1 and getImei2.
     */
    private static volatile String imei1;
    private static volatile String imei2;
    private static volatile List<String> imeiListCache;
    public static final int imeiLength = 15;
    /**
     * Filled as a side effect of loadMeidList and read by getMeid; it holds the first valid MEID
     * after sorting.
     */
    private static String meid;
    private static String deviceType;
    private static String romVersion;
    private static String serialNumber;
    private static String oaidCache;
    private static String gaid;
    /**
     * Digest caches: the C fields hold HashUtils.digestHex, the E fields digestHexOfString and the
     * D fields digestHexAlt of the matching raw identifier; each is assigned only when that
     * identifier is non-empty.
     */
    private static String imei1HashC;
    private static String imei2HashC;
    private static String meidHashC;
    private static String serialHashC;

    private static String imei1HashE;
    private static String imei2HashE;
    private static String meidHashE;
    private static String serialHashE;
    private static String imei1HashD;
    private static String imei2HashD;
    private static String deviceIdCache;

    private static final String lookupKey;

    /**
     * Reflection handles resolved in the static block; a handle stays null when its lookup fails,
     * callers check the Method for null before invoking, and invocation failures are caught and
     * logged.
     */
    private static Method systemPropertyGetter;
    /**
     * Result of the static no-arg method called in the static block; it is the receiver for
     * primaryIdListMethod, secondaryIdListMethod and slotIdMethod.
     */
    private static Object identifierInstance;
    private static Method primaryIdListMethod;
    private static Method secondaryIdListMethod;
    private static Method slotIdMethod;
    private static Method telephonyIdMethod;

    static {
        // The three lookups sit in separate try blocks, so one failing class or method leaves the
        // other handles usable; failures are only logged.
        try {
            Class<?> propsClass = Class.forName(SyncManager.decode(new byte[]{}, 131));
            // Resolved as a public method taking one String; readSystemProperty is its only
            // caller.
            systemPropertyGetter = propsClass.getMethod(StringDecoder.decode(new byte[]{}, 116), String.class);
        } catch (Throwable e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 57),
                    SyncManager.decode(new byte[]{}, 139) + e.getMessage());
        }

        try {
            Class<?> idClass = Class.forName(SyncManager.decode(new byte[]{}, 241));
            Method infoMethod = idClass.getMethod(StringDecoder.decode(new byte[]{}, 22));
            // invoke with a null receiver calls the method statically; the returned object is kept
            // for the later instance calls.
            identifierInstance = infoMethod.invoke(null);
            primaryIdListMethod = idClass.getMethod(StringDecoder.decode(new byte[]{}, 20));
            secondaryIdListMethod = idClass.getMethod(SyncManager.decode(new byte[]{}, 7));
            // Slot-indexed lookup used by getSubscriberIdsBySlotsPre29 as a fallback for both SIM
            // slots.
            slotIdMethod = idClass.getMethod(SyncManager.decode(new byte[]{}, 170), int.class);
        } catch (Throwable e) {
            Logger2.e(SyncManager.decode(new byte[]{}, 56),
                    SyncManager.decode(new byte[]{}, 229) + e.getMessage());
        }

        try {
            // Resolved only on API 21 and later, so getImeiListFromSlots returns null on older
            // devices; loadImeiList uses the legacy path there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class<?> phoneClass = Class.forName(StringDecoder.decode(new byte[]{}, 199));
                telephonyIdMethod = phoneClass.getMethod(StringDecoder.decode(new byte[]{}, 208), int.class);
            }
        } catch (Throwable e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 75),
                    StringDecoder.decode(new byte[]{}, 31)
                            + e.getMessage());
        }

        // Assigned outside any try block because a static final field must be definitely assigned
        // exactly once.
        lookupKey = SyncManager.decode(new byte[]{}, 234);
    }

    /**
     * Resolves the ROM name and compares one package's first signing certificate with a fixed
     * expected Signature; all members are static and the constructor is private.
     */
    public static class RomHelper {
        private static final Signature expectedSignature = new Signature(StringDecoder.decode(new byte[]{}, 45));

        private static final String romNameA = StringDecoder.decode(new byte[]{}, 33);
        private static final String romNameB = StringDecoder.decode(new byte[]{}, 158);
        private static final String romNameC = SyncManager.decode(new byte[]{}, 176);
        private static final String romNameD = StringDecoder.decode(new byte[]{}, 31);
        private static final String romNameE = StringDecoder.decode(new byte[]{}, 116);

        /**
         * One-element array filled on the first isExpectedSignature call; a null element (package
         * missing or lookup failed) is cached too, so later calls keep returning false for the
         * rest of the process.
         */
        private static Signature[] cachedSignatures;

        private RomHelper() {
        }

        public static boolean isExpectedSignature(Context context) {
            if (null == cachedSignatures) {
                cachedSignatures = new Signature[]{getPackageSignature(context)};
            }
            // True only when the cached signature is non-null and equals expectedSignature;
            // Signature.equals compares the certificate bytes.
            return !(null == cachedSignatures[0] || !cachedSignatures[0].equals(expectedSignature));
        }

        /**
         * Tries a global setting first on API 17+, then picks a source by Build.PRODUCT: one
         * product reads a system property, two product conditions read the first line of one file,
         * the useRomFlavor1 condition reads a second file and everything else a third. A non-empty
         * result is trimmed; otherwise, or on any exception, "" is returned.
         */
        public static String getRomName(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    String romName = Settings.Global.getString(contentResolver, StringDecoder.decode(new byte[]{}, 239));
                    if (!TextUtils.isEmpty(romName)) {
                        return romName;
                    }
                } catch (Exception ignore) {
                }
            }

            try {
                String product = Build.PRODUCT;
                // May be null when the property getter was not resolved; TextUtils.equals then
                // simply compares unequal.
                String systemPropertyRom = getSystemProperty(SyncManager.decode(new byte[]{}, 78));
                String romFlavor = detectRomFlavor();
                // && binds tighter than ||, so this reads as (flavor matches and product is
                // neither of two values) or product equals either of two other values.
                boolean useRomFlavor1 = (TextUtils.equals(StringDecoder.decode(new byte[]{}, 148), romFlavor))
                        && !StringDecoder.decode(new byte[]{}, 130).equals(product) && !StringDecoder.decode(new byte[]{}, 87).equals(product)
                        || StringDecoder.decode(new byte[]{}, 237).equals(product) || StringDecoder.decode(new byte[]{}, 46).equals(product);
                String romNameResult;
                // Branch order matters: the two product checks above take priority over
                // useRomFlavor1, which only picks the file when they do not match.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 86), product)) {
                    romNameResult = getSystemProperty(StringDecoder.decode(new byte[]{}, 183));
                } else if ((TextUtils.equals(StringDecoder.decode(new byte[]{}, 2), product)
                        && TextUtils.equals(SyncManager.decode(new byte[]{}, 161), systemPropertyRom))
                        || TextUtils.equals(StringDecoder.decode(new byte[]{}, 81), product)) {
                    romNameResult = readFirstLine(StringDecoder.decode(new byte[]{}, 72));
                } else if (useRomFlavor1) {
                    romNameResult = readFirstLine(SyncManager.decode(new byte[]{}, 143));
                } else {
                    romNameResult = readFirstLine(StringDecoder.decode(new byte[]{}, 20));
                }

                // isEmpty also covers a null from getSystemProperty, so the method falls through
                // to "" instead of calling trim on null.
                if (!TextUtils.isEmpty(romNameResult)) {
                    return romNameResult.trim();
                }

            } catch (Exception e) {
                Logger2.w(SyncManager.decode(new byte[]{}, 78), SyncManager.decode(new byte[]{}, 107), e);
                return "";
            }

            return "";
        }

        /**
         * Reads the signatures of one fixed package; returns null when the package is not
         * installed or any lookup throws.
         */
        private static Signature getPackageSignature(Context context) {
            try {
                PackageManager packageManager = context.getPackageManager();
                return getFirstSignature(packageManager.getPackageInfo(SyncManager.decode(new byte[]{}, 75), PackageManager.GET_SIGNATURES));
            } catch (Exception ignore) {
            }
            return null;
        }

        /**
         * Only the first signature is considered; null when the package info or its signature
         * array is missing or empty.
         */
        private static Signature getFirstSignature(PackageInfo packageInfo) {
            Signature result = null;
            if ((null != packageInfo) && (null != packageInfo.signatures) && packageInfo.signatures.length > 0) {
                result = packageInfo.signatures[0];
            }
            return result;
        }

        /**
         * Returns the first line of the file at path, or "" when the file is missing, unreadable
         * or empty; the reader is closed in finally on every path.
         */
        private static String readFirstLine(String path) {
            String line = "";
            BufferedReader reader = null;
            try {
                FileInputStream in = new FileInputStream(path);
                // 512 is the character buffer size; only one line is ever read.
                reader = new BufferedReader(new InputStreamReader(in), 512);
                String temp = reader.readLine();
                if (temp != null) {
                    // Appending to the initial "" keeps the result non-null when readLine returns
                    // null at end of file.
                    line += temp;
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 35),
                        SyncManager.decode(new byte[]{}, 53), e);
            } finally {
                IoUtil.closeQuietly(reader);
            }
            return line;
        }

        /**
         * Calls a static no-arg method, then a no-arg method on its result, parses that value as
         * an int and compares it with four static fields of a second class in order; the first
         * equal field picks the returned label. "" is returned when none match or any step throws.
         */
        private static String detectRomFlavor() {
            String result = "";
            try {
                Class c = Class.forName(StringDecoder.decode(new byte[]{}, 150));
                Method m = c.getMethod(SyncManager.decode(new byte[]{}, 206));
                // For a static method, invoke ignores the receiver, so passing the Class object
                // behaves like passing null.
                Object info = m.invoke(c);
                Method m2 = c.getMethod(SyncManager.decode(new byte[]{}, 49));
                // String.valueOf then parseInt accepts either an Integer or a numeric String
                // result; anything non-numeric throws NumberFormatException, caught below.
                int ordinal = Integer.parseInt(String.valueOf(m2.invoke(info)));
                Class clazz = Class.forName(StringDecoder.decode(new byte[]{
                        -50, -89, -45, -91, -117, -1, -119, -89, -13,
                        -123, -58, -87, -57, -77, -42, -82, -38}, 163));
                // The (Object) cast selects String.valueOf(Object), so a null field value becomes
                // "null" instead of throwing; parseInt("null") then throws and the catch leaves
                // result at "".
                if (ordinal == Integer.parseInt(String.valueOf((Object) getStaticField(clazz, StringDecoder.decode(new byte[]{}, 27))))) {
                    result = SyncManager.decode(new byte[]{}, 26);
                } else if (ordinal == Integer.parseInt(String.valueOf((Object) getStaticField(clazz, SyncManager.decode(new byte[]{}, 6))))) {
                    result = StringDecoder.decode(new byte[]{17, 126, 6}, 115);
                } else if (ordinal == Integer.parseInt(String.valueOf((Object) getStaticField(clazz, SyncManager.decode(new byte[]{}, 117))))) {
                    result = SyncManager.decode(new byte[]{}, 173);
                } else if (ordinal == Integer.parseInt(String.valueOf((Object) getStaticField(clazz, StringDecoder.decode(new byte[]{}, 237))))) {
                    result = StringDecoder.decode(new byte[]{}, 25);
                }
            } catch (Throwable e) {
                Logger2.w(SyncManager.decode(new byte[]{}, 99),
                        StringDecoder.decode(new byte[]{}, 163) + e.getMessage());
            }
            return result;
        }

        /**
         * Reads a field declared on c itself (any visibility, not inherited) after
         * setAccessible(true); the cast to T is unchecked, so a type mismatch only shows at the
         * caller. Returns null on any failure.
         */
        private static <T> T getStaticField(Class<?> c, String name) {
            try {
                Field staticField = c.getDeclaredField(name);
                staticField.setAccessible(true);
                return (T) staticField.get(null);
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 252),
                        StringDecoder.decode(new byte[]{}, 110), e);
                return null;
            }
        }
    }

    /**
     * Binds to an advertising-ID service by action and explicit package, waits for its binder and
     * reads one value through AdvertisingIdProxy; each public call does its own bind, wait and
     * unbind.
     */
    public static class GAIDClient {
        private static final String unsetGaidString = null;

        private GAIDClient() {
        }

        /**
         * Returns "" when the service package is absent, bindService returns false, the binder
         * does not arrive within the wait, or the transaction fails.
         */
        public static String getAdvertisingId(Context context) {
            if (!isServiceAvailable(context)) {
                Logger2.w(StringDecoder.decode(new byte[]{}, 92),
                        StringDecoder.decode(new byte[]{}, 179));
                return "";
            } else {
                AdvertisingConnection connection = new AdvertisingConnection();
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 73));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 7));
                try {
                    // ServiceConnection callbacks arrive on the main thread, so calling this on
                    // the main thread blocks in waitForBinder until its 30 s timeout and then
                    // fails.
                    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        AdvertisingIdProxy adInfo = new AdvertisingIdProxy(connection.waitForBinder());
                        return adInfo.getIdString();
                    }
                } catch (Exception e) {
                    Logger2.w(SyncManager.decode(new byte[]{}, 111),
                            StringDecoder.decode(new byte[]{}, 80), e);
                } finally {
                    // The finally block unbinds after every bind attempt, including timeouts and
                    // remote exceptions.
                    context.unbindService(connection);
                }
                return "";
            }
        }

        /**
         * Same bind, wait and unbind sequence as getAdvertisingId but issues transaction 2 with a
         * true argument; any failure gives false, so getGaid then goes on to read the ID.
         */
        public static boolean isLimitAdTrackingEnabled(Context context) {
            if (!isServiceAvailable(context)) {
                Logger2.w(StringDecoder.decode(new byte[]{}, 15),
                        SyncManager.decode(new byte[]{}, 88));
                return false;
            } else {
                AdvertisingConnection connection = new AdvertisingConnection();
                Intent intent = new Intent(SyncManager.decode(new byte[]{}, 135));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 208));
                try {
                    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        AdvertisingIdProxy adInfo = new AdvertisingIdProxy(connection.waitForBinder());
                        return adInfo.isLimitAdTracking(true);
                    }
                } catch (Exception e) {
                    Logger2.w(StringDecoder.decode(new byte[]{}, 145),
                            SyncManager.decode(new byte[]{}, 193), e);
                } finally {
                    context.unbindService(connection);
                }
                return false;
            }
        }

        /**
         * Only NameNotFoundException maps to false; any other exception from the package manager
         * propagates to the caller.
         */
        private static boolean isServiceAvailable(Context context) {
            try {
                context.getPackageManager().getPackageInfo(SyncManager.decode(new byte[]{}, 13),
                        PackageManager.GET_CONFIGURATIONS);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Hands the binder from the service callback to a thread waiting in waitForBinder through
         * this object's monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            /**
             * Set when the service disconnects; afterwards waitForBinder returns the null binder
             * at once instead of waiting.
             */
            private boolean taken = false;
            /**
             * Upper bound in milliseconds for the single wait in waitForBinder.
             */
            private static final int bindTimeoutMillis = 30000;
            private IBinder binder;

            private AdvertisingConnection() {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    binder = service;
                    // notifyAll wakes any thread blocked in waitForBinder on this same monitor.
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                taken = true;
                binder = null;
            }

            /**
             * Returns at once if the binder has already arrived. Otherwise waits up to
             * bindTimeoutMillis and throws InterruptedException if none arrived, which the callers
             * catch as an ordinary failure.
             */
            public IBinder waitForBinder() throws InterruptedException {
                if (null != binder) {
                    return binder;
                }
                if (null == binder && !taken) {
                    synchronized (this) {
                        // The null check is repeated under the lock so a callback that landed
                        // before the lock was taken is not missed; a timeout or early wakeup both
                        // fall through to the check below.
                        if (null == binder) this.wait(bindTimeoutMillis);
                        if (null == binder) {
                            throw new InterruptedException(SyncManager.decode(new byte[]{}, 133));
                        }
                    }
                }
                // Reached with null only after a disconnect; AdvertisingIdProxy then returns its
                // "" or false default instead of transacting.
                return binder;
            }
        }

        /**
         * Client for the service's Binder interface: writes the interface token, calls a numbered
         * transaction and reads the reply directly from the Parcel.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder binder;

            public AdvertisingIdProxy(IBinder pBinder) {
                binder = pBinder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * Transaction 1 with no arguments; readException rethrows a remote-side exception
             * before the string is read, and both parcels are recycled in finally on every path.
             */
            public String getIdString() throws RemoteException {
                if (null == binder) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken(SyncManager.decode(new byte[]{}, 104));
                    // Flags 0 makes the call synchronous, so the reply parcel is filled when
                    // transact returns.
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }

            /**
             * Transaction 2 sends the flag as an int (1 for true, 0 for false) and treats any
             * non-zero reply int as true; a null binder gives false without transacting.
             */
            public boolean isLimitAdTracking(boolean paramBoolean) throws RemoteException {
                if (null == binder) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean limitAd;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 203));
                    if (paramBoolean) {
                        data.writeInt(1);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    limitAd = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return limitAd;
            }
        }
    }

    /**
     * A matching package signature counts as a television before the UI mode is checked; otherwise
     * only the type bits of uiMode are compared, ignoring the night-mode bits.
     */
    private static boolean isTelevision(Context context) {
        if (RomHelper.isExpectedSignature(context)) {
            return true;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Large and xlarge screen size classes both satisfy the >= SCREENLAYOUT_SIZE_LARGE test;
     * density plays no part.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns null when the reflective getter is unavailable or fails, so callers must handle null
     * as well as "".
     */
    public static String getSystemProperty(String key) {
        return readSystemProperty(key);
    }

    /**
     * An empty IMEI is not cached, so if phone-state permission is granted later the next call
     * loads and hashes it.
     */
    public static String getHashedImei1(Context context) {
        if (!TextUtils.isEmpty(imei1HashC)) {
            return imei1HashC;
        }
        String imei1 = getImei1(context);
        if (!TextUtils.isEmpty(imei1)) {
            imei1HashC = HashUtils.digestHex(imei1);
            return imei1HashC;
        } else {
            return "";
        }
    }

    /**
     * Same caching rule as getHashedImei1 but with digestHexOfString and the imei1HashE cache.
     */
    public static String getEncodedImei1(Context context) {
        if (!TextUtils.isEmpty(imei1HashE)) {
            return imei1HashE;
        }
        String imei1 = getImei1(context);
        if (!TextUtils.isEmpty(imei1)) {
            imei1HashE = HashUtils.digestHexOfString(imei1);
            return imei1HashE;
        } else {
            return "";
        }
    }

    /**
     * Same caching rule as getHashedImei1 but with digestHexAlt and the imei1HashD cache.
     */
    public static String getDigestedImei1(Context context) {
        if (!TextUtils.isEmpty(imei1HashD)) {
            return imei1HashD;
        }
        String imei1 = getImei1(context);
        if (!TextUtils.isEmpty(imei1)) {
            imei1HashD = HashUtils.digestHexAlt(imei1);
            return imei1HashD;
        } else {
            return "";
        }
    }

    /**
     * Empty on single-IMEI devices, because loadImeiList sets imei2 only when its list has at
     * least two entries.
     */
    public static String getImei2(Context context) {
        if (!TextUtils.isEmpty(imei2)) {
            return imei2;
        }
        loadImeiList(context);
        // loadImeiList fills imei2 as a side effect; its return value is not needed here.
        return !TextUtils.isEmpty(imei2) ? imei2 : "";
    }

    public static String getHashedImei2(Context context) {
        if (!TextUtils.isEmpty(imei2HashC)) {
            return imei2HashC;
        }
        String imei2 = getImei2(context);
        if (!TextUtils.isEmpty(imei2)) {
            imei2HashC = HashUtils.digestHex(imei2);
            return imei2HashC;
        } else {
            return "";
        }
    }

    public static String getEncodedImei2(Context context) {
        if (!TextUtils.isEmpty(imei2HashE)) {
            return imei2HashE;
        }
        String imei2 = getImei2(context);
        if (!TextUtils.isEmpty(imei2)) {
            imei2HashE = HashUtils.digestHexOfString(imei2);
            return imei2HashE;
        } else {
            return "";
        }
    }

    public static String getDigestedImei2(Context context) {
        if (!TextUtils.isEmpty(imei2HashD)) {
            return imei2HashD;
        }
        String imei2 = getImei2(context);
        if (!TextUtils.isEmpty(imei2)) {
            imei2HashD = HashUtils.digestHexAlt(imei2);
            return imei2HashD;
        } else {
            return "";
        }
    }

    /**
     * getMeid runs loadMeidList, which sets the meid field that is hashed here.
     */
    public static String getHashedMeid(Context context) {
        if (!TextUtils.isEmpty(meidHashC)) {
            return meidHashC;
        }
        String meid = getMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            meidHashC = HashUtils.digestHex(meid);
            return meidHashC;
        } else {
            return "";
        }
    }

    public static String getEncodedMeid(Context context) {
        if (!TextUtils.isEmpty(meidHashE)) {
            return meidHashE;
        }
        String meid = getMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            meidHashE = HashUtils.digestHexOfString(meid);
            return meidHashE;
        } else {
            return "";
        }
    }

    /**
     * Caches the ROM name only when getRomName returns a non-empty value, so a failed lookup is
     * retried on the next call.
     */
    public static String getRomVersion(Context context) {
        if (!TextUtils.isEmpty(romVersion)) {
            return romVersion;
        }
        String rom = RomHelper.getRomName(context);
        if (!TextUtils.isEmpty(rom)) {
            romVersion = rom;
            return romVersion;
        } else {
            return "";
        }
    }

    /**
     * getSerial already writes serialNumber for non-empty values; the assignment here mirrors it
     * for the cached path.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialNumber = serial;
            return serialNumber;
        } else {
            return "";
        }
    }

    /**
     * Hashes the cached serial; an empty serial yields "" and leaves serialHashC unset.
     */
    public static String getHashedSerial(Context context) {
        if (!TextUtils.isEmpty(serialHashC)) {
            return serialHashC;
        }
        String sn = getSerialNumber(context);
        if (!TextUtils.isEmpty(sn)) {
            serialHashC = HashUtils.digestHex(sn);
            return serialHashC;
        } else {
            return "";
        }
    }

    public static String getEncodedSerial(Context context) {
        if (!TextUtils.isEmpty(serialHashE)) {
            return serialHashE;
        }
        String sn = getSerialNumber(context);
        if (!TextUtils.isEmpty(sn)) {
            serialHashE = HashUtils.digestHexOfString(sn);
            return serialHashE;
        } else {
            return "";
        }
    }

    /**
     * Tries two sources in order: the MIME type a content provider reports for a fixed URI, used
     * directly as the value, then a static method taking a ContentResolver found by reflection.
     * Only a non-empty String is cached and returned; any failure is logged and gives "".
     */
    public static String getOaidFromProvider(Context context) {
        if (!TextUtils.isEmpty(oaidCache)) {
            return oaidCache;
        }
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 122));
            ContentResolver contentResolver = context.getContentResolver();
            String oaidPre = contentResolver.getType(uri);
            if (!TextUtils.isEmpty(oaidPre)) {
                oaidCache = oaidPre;
                return oaidCache;
            }
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 167));
            Method method = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 114), ContentResolver.class);
            Object result = method.invoke(null, context.getContentResolver());
            // instanceof rejects null and non-String results before the cast.
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                oaidCache = (String) result;
                return oaidCache;
            }
        } catch (Throwable e) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 214),
                    StringDecoder.decode(new byte[]{}, 128) + e.getMessage());
        }
        return "";
    }

    /**
     * Checks limit-ad-tracking first and returns "" without reading the ID when it is on; nothing
     * is cached then, so every call binds to the service again. A successful ID is cached until
     * resetGaid.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        if (GAIDClient.isLimitAdTrackingEnabled(context)) {
            return "";
        }
        String temp = GAIDClient.getAdvertisingId(context);
        if (TextUtils.isEmpty(temp)) {
            return "";
        }
        gaid = temp;
        return gaid;
    }

    /**
     * Clearing the cache makes the next getGaid re-check limit-ad-tracking and reread the ID.
     */
    public static void resetGaid() {
        gaid = null;
    }

    /**
     * Hashes the entries of loadImeiList with digestHex, skipping empty ones; returns an empty
     * list, not null, when no IMEI list is available.
     */
    public static List<String> getHashedImeiList(Context context) {
        List<String> imeis = loadImeiList(context);
        List<String> hashedImeis = new ArrayList<String>();
        if (null != imeis && !imeis.isEmpty()) {
            for (int i = 0; i < imeis.size(); i++) {
                if (!TextUtils.isEmpty(imeis.get(i))) {
                    hashedImeis.add(i,HashUtils.digestHex(imeis.get(i)));
                }
            }
        }
        return hashedImeis;
    }


    /**
     * Without phone-state permission returns null and leaves imei1 and imei2 untouched. With it,
     * the first call tries the identifier service, then the per-slot method on API 21+ or the
     * legacy slot lookup before that, and caches whatever results, including null or an empty
     * list.
     */
    @SuppressLint("MissingPermission")
    public static List<String> loadImeiList(Context context) {
        List<String> imeiList = null;
        if (PermissionUtil.isPhoneStateGranted(context)) {
            // The early return skips the sort and the field assignments; both were already done on
            // the first load from this same list.
            if (imeiLoaded) {
                return imeiListCache;
            }
            imeiList = getImeiListFromService();
            if (null == imeiList || imeiList.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imeiList = getImeiListFromSlots(context);
                } else {
                    imeiList = getImeiListLegacy(context);
                }
            }
            // The field is volatile and written before imeiLoaded, so a thread that sees
            // imeiLoaded true also sees this list.
            imeiListCache = imeiList;
            imeiLoaded = true;
        }
        if (null != imeiList && !imeiList.isEmpty()) {
            // Sorting in place also reorders imeiListCache, since both refer to the same list;
            // e.g. [B, A] becomes [A, B], giving imei1 = A and imei2 = B.
            Collections.sort(imeiList);
            imei1 = imeiList.get(0);
            if (imeiList.size() >= 2) {
                imei2 = imeiList.get(1);
            }
        }
        return imeiList;
    }

    /**
     * Needs phone-state permission, else returns null. Prefers the identifier service list when
     * every entry passes isValidMeid (sorted, first entry becomes meid); otherwise reads one value
     * via a TelephonyManager method chosen by API level and wraps it in a one-element list if
     * valid. Returns null when neither gives a valid MEID; only the meid field is cached.
     */
    @SuppressLint("MissingPermission")
    private static List<String> loadMeidList(Context context) {
        String systemMeid = null;
        if (PermissionUtil.isPhoneStateGranted(context)) {

            if (null != secondaryIdListMethod) {
                try {
                    List<String> meidList = (List<String>) secondaryIdListMethod.invoke(identifierInstance);
                    // One invalid entry rejects the whole service list, so the TelephonyManager
                    // path below is tried instead.
                    if (null != meidList && meidList.size() > 0 && !hasInvalidMeid(meidList)) {
                        Collections.sort(meidList);
                        meid = meidList.get(0);
                        return meidList;
                    }
                } catch (Exception e) {
                    Logger2.w(SyncManager.decode(new byte[]{}, 87),
                            StringDecoder.decode(new byte[]{}, 35) + e.getMessage());
                }
            }

            try {
                Class<?> tmClass = Class.forName(StringDecoder.decode(new byte[]{}, 174));
                TelephonyManager tm = (TelephonyManager) context.getSystemService(SyncManager.decode(new byte[]{}, 251));
                if (null != tmClass) {
                    // API 26 and later use one method name, earlier levels another; both take no
                    // arguments and are invoked on the TelephonyManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method m = tmClass.getMethod(SyncManager.decode(new byte[]{}, 161));
                        if (null != m) {
                            systemMeid = (String) m.invoke(tm);
                        }
                    } else {
                        Method m = tmClass.getMethod(SyncManager.decode(new byte[]{}, 123));
                        if (null != m) {
                            systemMeid = (String) m.invoke(tm);
                        }
                    }
                }

                // isValidMeid rejects null, so a failed or missing lookup returns null at the end.
                if (isValidMeid(systemMeid)) {
                    List<String> meidList = new ArrayList<String>();
                    meidList.add(systemMeid);
                    meid = systemMeid;
                    return meidList;
                }
            } catch (Throwable e) {
                Logger2.w(SyncManager.decode(new byte[]{}, 5),
                        SyncManager.decode(new byte[]{}, 195)
                                + e.getMessage());
            }
        }
        return null;
    }

    /**
     * One bad entry rejects the whole list; an empty list yields false, so callers check the size
     * separately.
     */
    private static boolean hasInvalidImei(List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> meidList) {
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty meid field triggers a reload on each call, since loadMeidList keeps no negative
     * cache.
     */
    private static String getMeid(Context context) {
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }
        loadMeidList(context);
        return !TextUtils.isEmpty(meid) ? meid : "";
    }

    /**
     * Slot 0 is always queried and slot 1 only when isDualSimSupported; invalid values are
     * dropped, so the list may be empty. Returns null when the method was not resolved or the call
     * throws, and loadImeiList caches either result.
     */
    private static List<String> getImeiListFromSlots(Context context) {
        if (null == telephonyIdMethod) {
            return null;
        }
        try {
            List<String> result = new ArrayList<String>();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(SyncManager.decode(new byte[]{}, 33));

            String slot1 = (String) telephonyIdMethod.invoke(tm, 0);
            if (isValidImei(slot1)) {
                result.add(slot1);
            }

            if (isDualSimSupported()) {
                String slot2 = (String) telephonyIdMethod.invoke(tm, 1);
                if (isValidImei(slot2)) {
                    result.add(slot2);
                }
            }
            return result;
        } catch (Exception e) {
            Logger2.w(SyncManager.decode(new byte[]{}, 205),
                    StringDecoder.decode(new byte[]{}, 45) + e.getMessage());
            return null;
        }
    }

    /**
     * Pre-API-21 path: obtains a per-slot TelephonyManager from a static factory on a reflected
     * class (indices 0 and 1 on dual-SIM devices, a no-arg variant otherwise) and reads
     * getDeviceId from each.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getImeiListLegacy(Context context) {
        try {
            List<String> result = new ArrayList<String>();
            Class<?> smClass = Class.forName(StringDecoder.decode(new byte[]{}, 52));
            if (isDualSimSupported()) {
                Method getDefaultMethod = smClass.getMethod(StringDecoder.decode(new byte[]{}, 141), int.class);
                Object tm = getDefaultMethod.invoke(null, 0);
                TelephonyManager manager = (TelephonyManager) tm;
                String slot1 = manager.getDeviceId();

                getDefaultMethod = smClass.getMethod(SyncManager.decode(new byte[]{}, 252), int.class);
                tm = getDefaultMethod.invoke(null, 1);
                manager = (TelephonyManager) tm;
                String slot2 = manager.getDeviceId();

                // Both slots are read before either is validated, so an exception on slot 1
                // discards slot 0 as well and the method returns null.
                if (isValidImei(slot1)) {
                    result.add(slot1);
                }

                if (isValidImei(slot2)) {
                    result.add(slot2);
                }
            } else {
                Method getDefaultMethod = smClass.getMethod(SyncManager.decode(new byte[]{}, 68));
                Object tm = getDefaultMethod.invoke(null);
                String slot1 = ((TelephonyManager) tm).getDeviceId();

                if (isValidImei(slot1)) {
                    result.add(slot1);
                }
            }
            return result;
        } catch (Throwable e) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 203),
                    StringDecoder.decode(new byte[]{}, 33) + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the service list only when it is non-empty and every entry is a valid IMEI;
     * otherwise null so loadImeiList falls back. Skipped on devices flagged by isImeiUnsupported.
     */
    private static List<String> getImeiListFromService() {
        List<String> imeiList;
        if (null != primaryIdListMethod && !isImeiUnsupported()) {
            try {
                imeiList = (List<String>) primaryIdListMethod.invoke(identifierInstance);
                if (null != imeiList && imeiList.size() > 0 && !hasInvalidImei(imeiList)) {
                    return imeiList;
                }
            } catch (Exception e) {
                Logger2.w(SyncManager.decode(new byte[]{}, 107),
                        StringDecoder.decode(new byte[]{}, 242) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Sorts with SortComparator, replaces each MEID with its digest in place and returns the
     * list's toString form; "" when there is no MEID list or anything throws. Every call reloads
     * the list, because loadMeidList caches only the meid field.
     */
    public static String getHashedMeidList(Context context) {
        try {
            List<String> meidList = loadMeidList(context);
            if (meidList != null) {
                Collections.sort(meidList, new SortComparator());
                for (int i = 0; i < meidList.size(); i++) {
                    meidList.set(
                            i,
                            HashUtils.digestHexIfNotEmpty(
                                    meidList.get(i)
                            )
                    );
                }
                return meidList.toString();
            }
        } catch (Throwable e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 232),
                    SyncManager.decode(new byte[]{}, 182), e);
        }
        return "";
    }


    /**
     * Returns null without the phone-numbers permission or on any exception. On dual-SIM devices
     * the list always holds two entries in slot order, with "" for an invalid slot, so positions
     * stay meaningful; on single-SIM devices it holds one valid ID or is empty.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        List<String> result = null;
        if (PermissionUtil.isPhoneNumbersGranted(context)) {
            result = new ArrayList<String>();
            try {
                if (isDualSimSupported()) {
                    Class<?> telephonyClass = Class.forName(SyncManager.decode(new byte[]{}, 224));
                    String subscriberId1 = null;
                    String subscriberId2 = null;
                    // API 22+ goes through SubscriptionManager helpers, split at API 29; older
                    // levels use a static per-slot factory on a reflected class.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 79));
                        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 10));
                        Class<?> subscriptionClass = Class.forName(StringDecoder.decode(new byte[]{}, 104));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            subscriberId1 = getSubscriberIdsBySlotsPre29(telephonyClass, subscriptionClass, tm, sm)[0];
                            subscriberId2 = getSubscriberIdsBySlotsPre29(telephonyClass, subscriptionClass, tm, sm)[1];
                        } else {
                            subscriberId1 = getSubscriberIdsBySlots29(telephonyClass, subscriptionClass, tm, sm)[0];
                            subscriberId2 = getSubscriberIdsBySlots29(telephonyClass, subscriptionClass, tm, sm)[1];
                        }
                    } else {
                        Method getDefaultMethod = telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 107), int.class);
                        Object tm = getDefaultMethod.invoke(null, 0);
                        TelephonyManager manager = (TelephonyManager) tm;
                        subscriberId1 = manager.getSubscriberId();

                        getDefaultMethod = telephonyClass.getMethod(SyncManager.decode(new byte[]{}, 181), int.class);
                        tm = getDefaultMethod.invoke(null, 1);
                        manager = (TelephonyManager) tm;
                        subscriberId2 = manager.getSubscriberId();
                    }
                    // Invalid values become "" rather than being dropped; e.g. a 5-character ID
                    // fails the 6-to-15 length check and leaves "" in its slot.
                    subscriberId1 = !isValidSubscriberId(subscriberId1) ? "" : subscriberId1;
                    subscriberId2 = !isValidSubscriberId(subscriberId2) ? "" : subscriberId2;
                    result.add(subscriberId1);/// slot1
                    result.add(subscriberId2);/// slot2
                    return result;
                }
                // Single-SIM path: the ID is added only if valid, so an invalid ID gives an empty
                // list rather than [""].
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 41));
                String subscriberId = telephonyManager.getSubscriberId();
                if (isValidSubscriberId(subscriberId)) {
                    result.add(subscriberId);
                }
            } catch (SecurityException e) {
                Logger2.w(StringDecoder.decode(new byte[]{}, 26),
                        StringDecoder.decode(new byte[]{}, 179));
                return null;
            } catch (Throwable e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 24),
                        SyncManager.decode(new byte[]{}, 158)
                                + e.getMessage());
                return null;
            }
        }
        return result;
    }

    /**
     * On API 26+ requires the phone-numbers permission and reads the serial via a reflected static
     * method; below that uses Build.SERIAL. An empty value or one equal to a fixed sentinel string
     * yields "" without caching; any other value is also stored in serialNumber.
     */
    @SuppressLint("MissingPermission")
    public static String getSerial(Context context) {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtil.isPhoneNumbersGranted(context)) {
                try {
                    Class<?> buildexClass = Class.forName(StringDecoder.decode(new byte[]{}, 252));
                    Method m = buildexClass.getMethod(SyncManager.decode(new byte[]{}, 206));
                    if (null != m) {
                        serial = (String) m.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger2.w(StringDecoder.decode(new byte[]{}, 59),
                            StringDecoder.decode(new byte[]{}, 193)
                                    + e.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        if (TextUtils.isEmpty(serial) || StringDecoder.decode(new byte[]{}, 172).equals(serial)) {
            return "";
        }
        serialNumber = serial;
        return serialNumber;
    }

    /**
     * Hashes each entry in place with digestHexIfNotEmpty, keeping the slot positions from
     * getSubscriberIds, and returns the list's toString form; "" when the list is null or anything
     * throws.
     */
    public static String getHashedSubscriberIds(Context context) {
        try {
            List<String> subscriberIds = getSubscriberIds(context);
            if (null != subscriberIds) {
                for (int i = 0; i < subscriberIds.size(); i++) {
                    subscriberIds.set(i, HashUtils.digestHexIfNotEmpty(subscriberIds.get(i)));
                }
                return subscriberIds.toString();
            }
        } catch (Throwable e) {
            Logger2.e(Logger2.tag(StringDecoder.decode(new byte[]{}, 50)),
                    StringDecoder.decode(new byte[]{}, 100), e);
        }
        return "";
    }

    /**
     * First matching category wins: the MIUI check, then isTelevision. Only those two results are
     * cached; the fallback label is returned uncached, so both checks run again on every call on
     * other devices.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        if (isMiuiDevice()) {
            deviceType = StringDecoder.decode(new byte[]{}, 32);
            return deviceType;
        }
        if (isTelevision(context)) {
            deviceType = SyncManager.decode(new byte[]{}, 53);
            return deviceType;
        }
        return StringDecoder.decode(new byte[]{}, 149);
    }

    /**
     * A null Boolean means not yet computed; after the first call the result, true or false, is
     * reused.
     */
    public static boolean isSignatureMatched(Context context) {
        if (null == signatureMatched) {
            signatureMatched = RomHelper.isExpectedSignature(context);
        }
        return signatureMatched;
    }

    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * API 17+ uses getRealSize, which counts the whole display including system bars; older levels
     * get the size available to the app. Height (y) is passed to the format before width (x).
     */
    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 89));
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return String.format(StringDecoder.decode(new byte[]{}, 251), size.y, size.x);
    }

    public static String getImei1(Context context) {
        if (!TextUtils.isEmpty(imei1)) {
            return imei1;
        }
        loadImeiList(context);
        return !TextUtils.isEmpty(imei1) ? imei1 : "";
    }

    /**
     * Returns null when the getter was not resolved at class load or the call throws; otherwise
     * String.valueOf of the returned value.
     */
    private static String readSystemProperty(String key) {
        try {
            if (null != systemPropertyGetter) {
                return String.valueOf(systemPropertyGetter.invoke(null, key));
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 165),
                    StringDecoder.decode(new byte[]{}, 53) + e.getMessage());
            return null;
        }
    }

    /**
     * True when one system property equals a fixed value, otherwise when Build.DEVICE equals one
     * of seven listed device names.
     */
    private static boolean isDualSimSupported() {
        String property = readSystemProperty(StringDecoder.decode(new byte[]{}, 162));
        if (SyncManager.decode(new byte[]{}, 164).equals(property)) {
            return true;
        }

        String device = Build.DEVICE;
        return SyncManager.decode(new byte[]{}, 9).equals(device) || SyncManager.decode(new byte[]{}, 233).equals(device)
                || SyncManager.decode(new byte[]{}, 96).equals(device) || StringDecoder.decode(new byte[]{}, 197).equals(device)
                || StringDecoder.decode(new byte[]{}, 184).equals(device) || StringDecoder.decode(new byte[]{}, 185).equals(device)
                || StringDecoder.decode(new byte[]{}, 124).equals(device);
    }

    /**
     * Falls back to Build.MODEL when the property read gives null or "".
     */
    public static String getModelFromProperty() {
        try {
            String model = readSystemProperty(StringDecoder.decode(new byte[]{}, 104));
            return TextUtils.isEmpty(model) ? getDeviceModel() : model;
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 119),
                    StringDecoder.decode(new byte[]{}, 46), e);
            return "";
        }
    }

    /**
     * Uses the property when non-empty, else Build.DEVICE; "" only if an exception is thrown.
     */
    public static String getDeviceCodename() {
        try {
            String deviceCodename = SystemPropertyUtil.getProperty(StringDecoder.decode(new byte[]{}, 88), "");
            if (TextUtils.isEmpty(deviceCodename)) {
                deviceCodename = Build.DEVICE;
            }
            return deviceCodename;
        } catch (Exception e) {
            Logger2.e(SyncManager.decode(new byte[]{}, 31),
                    StringDecoder.decode(new byte[]{}, 83), e);
        }
        return "";
    }

    public static String getMiuiVersionProperty() {
        return SystemPropertyUtil.getProperty(StringDecoder.decode(new byte[]{}, 151), "");
    }

    public static String getMiuiRegionProperty() {
        try {
            return SystemPropertyUtil.getProperty(StringDecoder.decode(new byte[]{}, 101), "");
        } catch (Exception e) {
            Logger2.e(Logger2.tag(StringDecoder.decode(new byte[]{}, 170)),
                    SyncManager.decode(new byte[]{}, 179), e);
        }
        return "";
    }

    /**
     * API 24+ takes the first entry of the system locale list, older levels the single
     * config.locale; using the system Resources means an app-level locale override has no effect.
     * toLanguageTag yields a BCP 47 tag such as en-US.
     */
    public static String getDeviceLanguage() {
        Configuration config = android.content.res.Resources.getSystem().getConfiguration();
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale).toLanguageTag();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }


    public static String getVersionProperty() {
        return readSystemProperty(StringDecoder.decode(new byte[]{}, 128));
    }

    public static String getBuildProperty() {
        return readSystemProperty(SyncManager.decode(new byte[]{}, 124));
    }


    /**
     * Divides by 2^30, so the result is in binary gibibytes, truncated toward zero; e.g.
     * 64,000,000,000 bytes gives 59. The long StatFs getters exist only from API 18, so older
     * levels use the int getters.
     */
    public static long getTotalStorageGb() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = (long) stat.getBlockSize();
            totalBlocks = (long) stat.getBlockCount();
        }
        return blockSize * totalBlocks / 1073741824;
    }

    /**
     * Reports the rounded decimal-gigabyte size from roundUpToPowerOfTwo, rather than the
     * truncated binary count of getTotalStorageGb.
     */
    public static String getTotalStorageString() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = (long) stat.getBlockSize();
            totalBlocks = (long) stat.getBlockCount();
        }
        return String.format(StringDecoder.decode(new byte[]{}, 5), roundUpToPowerOfTwo(blockSize * totalBlocks));
    }

    /**
     * Uses available blocks (space usable by apps) rather than free blocks, and passes the byte
     * count through scaleStorageSize, so the unit of the result depends on its magnitude.
     */
    public static long getAvailableStorageScaled() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = (long) stat.getBlockSize();
            availableBlocks = (long) stat.getAvailableBlocks();
        }
        return scaleStorageSize(blockSize * availableBlocks);
    }

    /**
     * Always false on API 21+. Below that, true for two listed device names, one device name
     * combined with a property value, four values of another property, or one model.
     */
    private static boolean isImeiUnsupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String propertyValue = readSystemProperty(StringDecoder.decode(new byte[]{}, 168));
        return StringDecoder.decode(new byte[]{}, 205).equals(device)
                || StringDecoder.decode(new byte[]{}, 21).equals(device)
                || (StringDecoder.decode(new byte[]{}, 111).equals(device)
                && SyncManager.decode(new byte[]{}, 117).equals(readSystemProperty(StringDecoder.decode(new byte[]{}, 34))))
                || SyncManager.decode(new byte[]{}, 126).equals(propertyValue)
                || SyncManager.decode(new byte[]{}, 98).equals(propertyValue)
                || StringDecoder.decode(new byte[]{}, 154).equals(propertyValue)
                || StringDecoder.decode(new byte[]{}, 224).equals(propertyValue)
                || StringDecoder.decode(new byte[]{}, 155).equals(Build.MODEL);
    }

    /**
     * Reads a public static boolean field of a reflected class; only if loading the class or field
     * throws does it try a static (String, boolean) method with default false. A successfully read
     * false returns at once without trying the second source.
     */
    private static boolean isMiuiDevice() {
        try {
            Class<?> constantClass = Class.forName(SyncManager.decode(new byte[]{}, 214));
            if (null != constantClass) {
                Field field = constantClass.getField(StringDecoder.decode(new byte[]{}, 96));
                return (boolean) field.get(null);
            }
        } catch (Throwable e) {
            Logger2.e(SyncManager.decode(new byte[]{}, 28),
                    SyncManager.decode(new byte[]{}, 90) + e.getMessage());
        }

        try {
            Class<?> smClass = Class.forName(StringDecoder.decode(new byte[]{}, 38));
            if (null != smClass) {
                Method method = smClass.getMethod(StringDecoder.decode(new byte[]{}, 227),
                        String.class, boolean.class);
                return (boolean) method.invoke(null, StringDecoder.decode(new byte[]{}, 8), false);
            }
        } catch (Throwable e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 151),
                    StringDecoder.decode(new byte[]{}, 54) + e.getMessage());
        }

        return false;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Accepts 6 to 15 characters that do not match a rejecting pattern; null fails at once.
     */
    private static boolean isValidSubscriberId(String subscriberId) {
        return (subscriberId != null
                && subscriberId.length() >= minSubscriberIdLength
                && subscriberId.length() <= maxSubscriberIdLength
                && !subscriberId.matches(SyncManager.decode(new byte[]{}, 22)));
    }

    /**
     * Requires exactly 15 characters that do not match a rejecting pattern; e.g. a 14-character
     * value fails.
     */
    private static boolean isValidImei(String imei) {
        return (imei != null
                && imei.length() == imeiLength
                && !imei.matches(StringDecoder.decode(new byte[]{}, 233)));
    }

    /**
     * Requires exactly 14 characters that do not match a rejecting pattern; null fails at once.
     */
    private static boolean isValidMeid(String meid) {
        return (meid != null
                && meid.length() == meidLength
                && !meid.matches(SyncManager.decode(new byte[]{}, 76)));
    }

    /**
     * Branches on API 21 (long subscription IDs) versus later levels (int IDs), reading the first
     * subscription ID of slot 0 and then slot 1 and querying a subscriber ID for each. An
     * exception leaves the remaining entries null, which the caller turns into "".
     */
    private static String[] getSubscriberIdsBySlotsPre29(Class<?> telephonyClass,
                                                Class<?> subscriptionClass,
                                                TelephonyManager tm,
                                                SubscriptionManager sm) {
        String subscriberIds[] = new String[2];
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Method getSubScriptioninfoListMethod = subscriptionClass.getMethod(SyncManager.decode(new byte[]{}, 54), int.class);
                // Only the first subscription ID of the slot is used; an empty array throws
                // ArrayIndexOutOfBoundsException, caught below, so slot 1 is never read.
                long[] aSubScriptIdList = (long[]) getSubScriptioninfoListMethod.invoke(sm, 0);
                Method getSubscriberIdMethod = telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 143), Long.TYPE);
                subscriberIds[0] = (String) getSubscriberIdMethod.invoke(tm, aSubScriptIdList[0]);
            } else {
                Method getSubScriptioninfoListMethod = subscriptionClass.getMethod(SyncManager.decode(new byte[]{}, 70), int.class);
                int[] aSubScriptId = (int[]) getSubScriptioninfoListMethod.invoke(sm, 0);
                Method getSubscriberIdMethod = telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 172), int.class);
                subscriberIds[0] = (String) getSubscriberIdMethod.invoke(tm, aSubScriptId[0]);
            }
            // When slot 0's value is invalid and the slot-indexed method is available, both slots
            // come from that method instead and the SubscriptionManager lookup for slot 1 is
            // skipped.
            if (!isValidSubscriberId(subscriberIds[0]) && null != slotIdMethod && null != identifierInstance) {
                subscriberIds[0] = (String) slotIdMethod.invoke(identifierInstance, 0);
                subscriberIds[1] = (String) slotIdMethod.invoke(identifierInstance, 1);
                return subscriberIds;
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Method getSubScriptioninfoListMethod = subscriptionClass.getMethod(StringDecoder.decode(new byte[]{}, 1), int.class);
                long[] aSubScriptIdList = (long[]) getSubScriptioninfoListMethod.invoke(sm, 1);
                Method getSubscriberIdMethod = telephonyClass.getMethod(SyncManager.decode(new byte[]{}, 46), Long.TYPE);
                subscriberIds[1] = (String) getSubscriberIdMethod.invoke(tm, aSubScriptIdList[0]);
            } else {
                Method getSubScriptioninfoListMethod = subscriptionClass.getMethod(SyncManager.decode(new byte[]{}, 235), int.class);
                int[] aSubScriptId = (int[]) getSubScriptioninfoListMethod.invoke(sm, 1);
                Method getSubscriberIdMethod = telephonyClass.getMethod(SyncManager.decode(new byte[]{}, 91), int.class);
                subscriberIds[1] = (String) getSubscriberIdMethod.invoke(tm, aSubScriptId[0]);
            }
        } catch (Exception e) {
            Logger2.w(SyncManager.decode(new byte[]{}, 189),
                    SyncManager.decode(new byte[]{}, 176) + e);
        }

        return subscriberIds;
    }

    /**
     * API 29+ path: each slot has its own try block, so a failure on slot 0 still lets slot 1 be
     * read.
     */
    private static String[] getSubscriberIdsBySlots29(Class<?> telephonyClass,
                                             Class<?> subscriptionClass,
                                             TelephonyManager tm,
                                             SubscriptionManager sm) {
        String subscriberIds[] = new String[2];
        try {
            Method getSubScriptioninfoListMethod = subscriptionClass.getMethod(SyncManager.decode(new byte[]{}, 248), int.class);
            int[] aSubScriptId = (int[]) getSubScriptioninfoListMethod.invoke(sm, 0);
            // A null ID array leaves that slot null, which the caller maps to "".
            if (aSubScriptId != null) {
                Method getSubscriberIdMethod = telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 238), int.class);
                subscriberIds[0] = (String) getSubscriberIdMethod.invoke(tm, aSubScriptId[0]);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 245),
                    StringDecoder.decode(new byte[]{}, 173) + e);
        }

        try {
            Method getSubScriptioninfoListMethod = subscriptionClass.getMethod(StringDecoder.decode(new byte[]{}, 17), int.class);
            int[] aSubScriptId = (int[]) getSubScriptioninfoListMethod.invoke(sm, 1);
            if (aSubScriptId != null) {
                Method getSubscriberIdMethod = telephonyClass.getMethod(SyncManager.decode(new byte[]{}, 241), int.class);
                subscriberIds[1] = (String) getSubscriberIdMethod.invoke(tm, aSubScriptId[0]);
            }
        } catch (Exception e) {
            Logger2.e(SyncManager.decode(new byte[]{}, 221),
                    SyncManager.decode(new byte[]{}, 180) + e);
        }

        return subscriberIds;
    }

    ///// For format disk volume begin
    public static long scaleStorageSize(long size) {
        // Divides by 1000 up to three times while the value exceeds 900, then truncates; e.g.
        // 128,000,000,000 becomes 128,000,000, then 128,000, then 128. Values up to 900 pass
        // through unchanged, and after three steps larger values stay large, e.g.
        // 2,000,000,000,000 gives 2,000.
        float sizeTemp = size * 1.0F;
        if (sizeTemp > 900f) {
            sizeTemp /= 1000f;
        }
        if (sizeTemp > 900f) {
            sizeTemp /= 1000f;
        }
        if (sizeTemp > 900f) {
            sizeTemp /= 1000f;
        }
        size = (long) sizeTemp;
        return size;
    }

    /**
     * From 8,000,000,000 bytes up, rounds the whole-gigabyte count up to a power of two, e.g.
     * 120,000,000,000 gives 120, then 2^7 = 128. Below that it returns the whole count plus one.
     * The result is in decimal gigabytes.
     */
    private static long roundUpToPowerOfTwo(long size) {
        long val;

        if (size >= 8000000000L) {

            // Integer division truncates before the logarithm, so the power of two can land below
            // the real byte size; the check after the multiplication catches that case.
            val = (long) Math.pow(2, Math.ceil(Math.log((size / 1000000000L)) / Math.log(2)));

        } else {

            // The +1 always exceeds the truncated count, so exactly 4,000,000,000 bytes gives 5
            // and 5,300,000,000 gives 6.
            val = (size / 1000000000L) + 1;
        }

        val *= 1000000000L;

        // If rounding landed below the real size, e.g. 128 GB for 128,500,000,000 bytes,
        // nextStorageUnit picks the next value of its form at or above it, here 256,000,000,000,
        // returned as 256.
        if (val < size) {
            val = nextStorageUnit(size);
        }

        return val / 1000000000L;
    }

    // Smallest value of the form 2^n * 1000^k (n <= 9) that is not below size
    private static long nextStorageUnit(long size) {

        long mulFactor = 1L;
        long unit = 1L;

        while (true) {
            long val = mulFactor * unit;
            if (val >= size) {
                return val;
            }
            mulFactor <<= 1;
            // Past 512 the factor resets and the unit grows by 1000; e.g. for 3000, the products 1
            // through 512 are too small, then 1000 and 2000 fail and 4000 is returned.
            if (mulFactor > 512) {

                unit *= 1000L;

                mulFactor = 1;
            }
        }
    }

    ///// For format disk volume end
}
