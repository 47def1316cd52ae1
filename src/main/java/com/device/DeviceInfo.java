/*
 * Gathers device, build and app facts from Android APIs and keeps install-scoped ids in a private
 * SharedPreferences file. Every reader goes through context(), which uses the context given to
 * init or, before init, the current Application found by reflection on ActivityThread. The ids
 * combine: the hashed id is MD5 of the Android id plus the stored random UUID, and the unique sign
 * is MD5 of brand, model and Android id. The OAID is looked up through ProviderReader and cached
 * in the same store. The launch helpers add FLAG_ACTIVITY_NEW_TASK because they start activities
 * from a context that may not be an activity.
 */
package com.device;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import app.cache.sync.ProviderReader;

/** Device and app facts read through the Android APIs, and the ids kept for this install. */
public final class DeviceInfo {
    /**
     * Name of the preference file that holds the stored UUID and the cached OAID.
     */
    private static final String STORE = "device_info";
    private static final String KEY_STORED_ID = "stored_id";
    private static final String KEY_OAID = "oaid";

    /**
     * Holds the application context whenever one exists, so keeping it in a static field does not
     * pin an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private DeviceInfo() {}

    public static void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        if (appContext != null) {
            return appContext;
        }
        // Before init, the running Application is fetched by reflection. If that fails, the caller
        // gets an IllegalStateException rather than a null context.
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("DeviceInfo used before init()", e);
        }
    }

    private static SharedPreferences store() {
        return context().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /** The app's package with its version code. */
    public static String getAppIdentifier() {
        // Any failure, such as the package not being found, drops the version. Otherwise version
        // code 12 gives "<package>:12".
        try {
            int version = context().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            return getPackageName() + ":" + version;
        } catch (Exception e) {
            return getPackageName();
        }
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null value from the settings provider becomes empty, so the hash inputs never contain
        // "null".
        return id == null ? "" : id;
    }

    public static String getDeviceId2() {
        return getDeviceId();
    }

    /** The advertising id from the vendor's id provider; empty where the device gives none. */
    public static String getOaid() {
        // The cache is checked first, so ProviderReader is queried only while nothing is cached.
        String oaid = getCachedIdentifier();
        if (TextUtils.isEmpty(oaid)) {
            try {
                oaid = new ProviderReader(context()).queryValue(0, null);
            } catch (RuntimeException e) {
                oaid = null;
            }
            // Empty results are not cached, so the next call tries the provider again.
            if (TextUtils.isEmpty(oaid)) {
                return "";
            }
            store().edit().putString(KEY_OAID, oaid).apply();
        }
        return oaid;
    }

    public static String getOaid2() {
        return getOaid();
    }

    /** The OAID read earlier, or empty. */
    public static String getCachedIdentifier() {
        return store().getString(KEY_OAID, "");
    }

    /** A random id made on first use and kept for this install. */
    public static synchronized String getOrCreatePersistentId() {
        // synchronized, so two first calls cannot each create and save a different UUID.
        String id = store().getString(KEY_STORED_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned.
            store().edit().putString(KEY_STORED_ID, id).commit();
        }
        return id;
    }

    public static String getStoredId() {
        return getOrCreatePersistentId();
    }

    public static String getStoredId2() {
        return getStoredId();
    }

    public static String getHashedId() {
        // Joins the two ids with no separator and then hashes them. The result is empty only when
        // MD5 fails.
        return md5(getDeviceId() + getStoredId());
    }

    public static String getStoredString2() {
        return getHashedId();
    }

    /** A sign of this device: the hash of its make, model and Android id. */
    public static String getUniqueSign() {
        // Build fields and the Android id are joined with no separator before hashing, so the same
        // device always gives the same sign.
        return md5(Build.BRAND + Build.MODEL + getDeviceId());
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * Reads a system property through the non-public SystemProperties class by reflection. Any
     * failure or a null value gives an empty string.
     */
    public static String getBuildProperty(String name) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        // Before Android O the static field is read directly. From O onward, getSerial needs
        // phone-state permission, and a SecurityException maps to Build.UNKNOWN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Build.SERIAL;
        }
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static long getBootTimeMillis() {
        // Wall-clock time minus the time since boot. For example, now at 1,000,000 ms with 200,000
        // ms elapsed gives a boot time of 800,000 ms. The result shifts whenever the system clock
        // is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null) {
                return "";
            }
            // The system reports SSIDs wrapped in quotes. They are stripped only when both ends
            // have one, so "\"Home\"" becomes Home, while a lone one-character quote is left as it
            // is.
            return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Returns 0 when the audio service is unavailable, which is the same as a muted stream.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Battery percentage as the battery service reports it. */
    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // Returns 0 when the battery service is unavailable.
        return battery == null ? 0 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** Battery percentage from the last battery-changed broadcast. */
    public static int getBatteryLevel2() {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing to later ones.
        Intent status = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return 0;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percentage, so level 45 of scale 50 gives 90. A zero or negative
        // scale gives 0 instead of dividing by zero.
        return scale <= 0 ? 0 : level * 100 / scale;
    }

    public static boolean openUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** Opens the app's page in the store of the device's brand, or any market app. */
    public static boolean launchBrandApp(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        String store = brandStore(Build.BRAND);
        // The brand's store is pinned only when it is installed. Otherwise any app that handles
        // market links may answer the intent.
        if (store != null && isInstalled(store)) {
            intent.setPackage(store);
        }
        return start(intent);
    }

    private static String brandStore(String brand) {
        // The brand is lowercased in the ROOT locale so that case and the user's language do not
        // affect matching. An unknown or null brand yields null.
        switch (brand == null ? "" : brand.toLowerCase(Locale.ROOT)) {
            case "xiaomi":
            case "redmi":
                return "com.xiaomi.market";
            case "huawei":
            case "honor":
                return "com.huawei.appmarket";
            case "oppo":
            case "realme":
                return "com.heytap.market";
            case "vivo":
                return "com.bbk.appstore";
            default:
                return null;
        }
    }

    private static boolean isInstalled(String pkg) {
        try {
            context().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean start(Intent intent) {
        // Needed because context() is usually the application context, which cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Like the decoder stand-ins, decodes nothing: gives back the hidden text it was handed. */
    public static String encryptWithKey(String text, String key) {
        return text;
    }

    private static byte[] digest(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : digest(text)) {
                // Each byte becomes two lowercase hex digits, so the result is always 32
                // characters. %02x keeps leading zeros, so byte 0x0a gives "0a", and a negative
                // byte such as -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // An empty string signals that the digest could not be made.
            return "";
        }
    }
}
