/*
 * Keeps one shared device identifier. It reads the id from preferences, or derives it by turning
 * the first device attribute that yields an id passing isValidId into a name-based UUID. refresh
 * and fetchDeviceId both go through saveId. saveId only acts when the stored id is invalid: it
 * then hashes a valid callback id or falls back to generateDeviceId. generateDeviceId tries its
 * sources in a fixed order and persists deviceId and rawId unless the result equals one decoded
 * value. All state lives in the singleton's fields, which these methods read and overwrite.
 */
package app.device.id;

import android.os.Build;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.ads.sdk.wrapper.ActivityTracker;
import app.config.asset.ByteDecoder;
import app.core.sdk.support.util.Logger2;
import app.config.asset.storage.prefs.Preferences;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class DeviceId {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DeviceId instance;
    /**
     * Companion value stored beside deviceId, built from a source attribute plus a decoded suffix;
     * getHashedDeviceId encodes it.
     */
    public String rawId;
    /**
     * Zero until the first foreground fetch that finds no stored id; it is never reset afterwards.
     */
    public long lastRequestTime;
    public String deviceId;
    /**
     * Lets saveId skip its first call that has no callback id; fetchDeviceId increments it before
     * forcing saveId.
     */
    public int retryCount;

    public static DeviceId getInstance() {
        if (instance == null) {
            instance = new DeviceId();
        }
        return instance;
    }

    /**
     * Not forced, so generation here only happens while an activity is current.
     */
    public void refresh(String callbackId) {
        saveId(callbackId, false);
    }

    // An id is valid when it is non-empty and does not match the rejected pattern
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The pattern is compiled on every call, and a full match rejects the id.
        return !Pattern.compile(StringDecoder.decode(new byte[]{}, 206)).matcher(id).matches();
    }

    public String fetchDeviceId() {
        this.deviceId = Preferences.getString(StringDecoder.decode(new byte[]{}, 56), "");
        // The retry path only runs while nothing is stored and the app is in the foreground.
        if (TextUtils.isEmpty(this.deviceId) && ActivityTracker.getInstance().isInForeground()) {
            long current = System.currentTimeMillis();
            if (this.lastRequestTime == 0) {
                this.lastRequestTime = current;
            } else {
                // Example: the first call at 10000 records that time; a call at 11000 does nothing
                // (1000 ≤ 1500); a call at 11600 forces saveId, as does every later call past that
                // window.
                if (current - lastRequestTime > 1500) {
                    this.retryCount++;

                    // force=true lets generateDeviceId run even without a current activity.
                    saveId(DeviceInfo.getOaid2(), true);
                }
            }
        }
        return this.deviceId;
    }

    // Tries each id source in turn until one yields a valid id, then stores it
    public final void generateDeviceId() {
        // Only below API 26 does this first source run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String idSource = DeviceInfo.getStoredId2() + DeviceInfo.getHardwareName();
            // A concatenation is empty only when both parts are; in Java a null part becomes the
            // text "null".
            if (!TextUtils.isEmpty(idSource)) {
                rawId = DeviceInfo.getHardwareName() + StringDecoder.decode(new byte[]{}, 65);
                // nameUUIDFromBytes is deterministic (MD5-based), so the same source always gives
                // the same id.
                deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            String msg = StringDecoder2.decode(new byte[]{}, 175) + idSource;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 119), msg);
        }
        // Each later block runs only while the id is still invalid, so the first valid source
        // wins.
        if (!isValidId(deviceId)) {
            String idSource = DeviceInfo.getDeviceId2();
            if (!TextUtils.isEmpty(idSource)) {
                rawId = idSource + StringDecoder2.decode(new byte[]{}, 125);
                deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            String msg = StringDecoder.decode(new byte[]{}, 147) + idSource;
            Logger2.log(StringDecoder.decode(new byte[]{}, 64), msg);
        }
        if (!isValidId(deviceId)) {
            String idSource = DeviceInfo.getOrCreatePersistentId();
            if (!TextUtils.isEmpty(idSource)) {
                rawId = idSource + StringDecoder.decode(new byte[]{}, 10);
                deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            String msg = StringDecoder2.decode(new byte[]{}, 68) + idSource;
            Logger2.log(StringDecoder.decode(new byte[]{}, 136), msg);
        }
        if (!isValidId(deviceId)) {
            String brand = DeviceInfo.getBrand();
            // Only brands whose lowercase name equals one of two decoded values use this source.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 43)) || brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 168)))) {
                String idSource = DeviceInfo.getBuildProperty("") + DeviceInfo.getHardwareName();
                if (!TextUtils.isEmpty(idSource)) {
                    rawId = DeviceInfo.getHardwareName() + StringDecoder2.decode(new byte[]{}, 141);
                    deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
                }
                String msg = StringDecoder.decode(new byte[]{}, 45) + idSource;
                Logger2.log(StringDecoder.decode(new byte[]{}, 252), msg);
            }
        }
        // Only from API 26, and only when the serial is non-empty and differs from a decoded
        // value.
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder.decode(new byte[]{}, 90))) {
                String idSource = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(idSource)) {
                    rawId = DeviceInfo.getBuildId() + StringDecoder2.decode(new byte[]{}, 33);
                    deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
                }
                String msg = StringDecoder.decode(new byte[]{}, 134) + idSource;
                Logger2.log(StringDecoder.decode(new byte[]{}, 92), msg);
            }
        }
        if (!isValidId(deviceId)) {
            String idSource = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(idSource)) {
                rawId = DeviceInfo.getHardwareName() + StringDecoder2.decode(new byte[]{}, 159);
                deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            String msg = StringDecoder.decode(new byte[]{}, 181) + idSource;
            Logger2.log(StringDecoder.decode(new byte[]{}, 98), msg);
        }
        // Last resort: a fixed decoded constant, so deviceId is never left invalid past this
        // point.
        if (!isValidId(deviceId)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 34));
            deviceId = StringDecoder.decode(new byte[]{}, 134);
        }
        // Nothing is persisted when the id equals this decoded value.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{}, 208))) {
            Preferences.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 1), deviceId);
            Preferences.getMMKV().putString(StringDecoder.decode(new byte[]{}, 125), rawId);
        }
    }

    /**
     * Falls back first to preferences, then to a constant, so the value encoded is never empty;
     * the result is cached in rawId.
     */
    public String getHashedDeviceId() {
        if (TextUtils.isEmpty(rawId)) {
            rawId = Preferences.getMMKV().getString(StringDecoder2.decode(new byte[]{}, 120), "");
            if (TextUtils.isEmpty(rawId)) {
                rawId = StringDecoder.decode(new byte[]{}, 181);
            }
        }
        String hashed = ByteDecoder.encode(rawId.getBytes());
        String msg = StringDecoder2.decode(new byte[]{}, 15) + hashed;
        Logger2.log(StringDecoder.decode(new byte[]{}, 153), msg);
        return hashed;
    }

    public void saveId(String callbackId, boolean force) {
        // The field is overwritten even when the stored value is invalid or empty.
        String saved = Preferences.getString(StringDecoder.decode(new byte[]{}, 72), "");
        this.deviceId = saved;
        if (!isValidId(saved)) {
            // Example: with retryCount 0 and callbackId "", the call only raises the count to 1.
            // The next such call logs, finds "" invalid, and may generate an id.
            if (this.retryCount <= 0 && TextUtils.isEmpty(callbackId)) {
                this.retryCount++;
            } else {
                String msg;

                msg = StringDecoder2.decode(new byte[]{}, 212) + callbackId;
                Logger2.log(StringDecoder.decode(new byte[]{}, 24), msg);
                // A valid callback id is hashed and stored directly, with rawId set to a decoded
                // constant, and no generation runs.
                if (isValidId(callbackId)) {
                    rawId = StringDecoder.decode(new byte[]{}, 137);
                    deviceId = UUID.nameUUIDFromBytes(callbackId.getBytes()).toString();
                    Preferences.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 86), this.deviceId);
                    Preferences.getMMKV().putString(StringDecoder.decode(new byte[]{}, 75), this.rawId);
                } else {
                    // Without force, generation needs a current activity.
                    if (ActivityTracker.getInstance().getCurrentActivity() != null || force) {
                        generateDeviceId();
                    }
                }
            }
        }
    }
}
