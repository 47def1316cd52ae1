/*
 * Gives callers two token strings taken from a config object found in memory, else in encrypted
 * preferences, else fetched from the key URL. getTokens calls getConfig, which tries cachedConfig,
 * then readConfigFromDisk, then fetchConfig. fetchConfig sends a freshly generated key wrapped by
 * RsaCipher and builds a new config from the reply. It stores that config in cachedConfig and,
 * encrypted by RsaKeyStore, in preferences.
 */
package com.xiaomi.onetrack.security;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Config;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import textguard.runtime.core.decoder.impl.StringDecoder;
import textguard.runtime.core.decoder.impl.ByteArrayDecoder;

public class ConfigManager {
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String CONFIG_KEY = ByteArrayDecoder.decode(new byte[]{}, 68);
    private static final String ACCOUNT_KEY = StringDecoder.decode(new byte[]{}, 211);
    private static final String TAG = StringDecoder.decode(new byte[]{}, 18);
    private static final String TOKEN_KEY = StringDecoder.decode(new byte[]{}, 182);
    private JSONObject cachedConfig = null;
    /**
     * Reused by every getTokens call, so all callers get the same array and each later call
     * overwrites its two slots.
     */
    private String[] tokens = new String[2];
    private Context appContext = AppContext.getContext();

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and the JVM runs that initialization only once.
     */
    public static final class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private ConfigManager() {}

    private void logTokenState() {
        if (Logger2.DEBUG) {
            if (TextUtils.isEmpty(tokens[0]) || TextUtils.isEmpty(tokens[1])) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 4));
            } else {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 105), ByteArrayDecoder.decode(new byte[]{}, 213));
            }
        }
    }

    /**
     * A null from preferences is not cached, so each later call reads preferences again before
     * fetching. The result can still be null if fetching fails and nothing was ever cached.
     */
    private JSONObject getConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = readConfigFromDisk();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        return config == null ? fetchConfig() : config;
    }

    /**
     * Returns null both when nothing is stored and when decrypting or parsing throws, so a bad
     * stored value leads getConfig to a new fetch.
     */
    private JSONObject readConfigFromDisk() {
        try {
            String encrypted = PrefsStore.getConfigString();
            if (!TextUtils.isEmpty(encrypted)) {
                return new JSONObject(RsaKeyStore.decrypt(this.appContext, encrypted));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so that concurrent callers don't interleave writes to the shared array. A null
     * config fills both slots with an empty string.
     */
    public synchronized String[] getTokens() {
        JSONObject conf = getConfig();
        this.tokens[0] = conf != null ? conf.optString(ByteArrayDecoder.decode(new byte[]{}, 180)) : "";
        this.tokens[1] = conf != null ? conf.optString(ByteArrayDecoder.decode(new byte[]{}, 114)) : "";
        logTokenState();
        return this.tokens;
    }

    /**
     * Any exception is logged and swallowed, and the method returns whatever cachedConfig then
     * holds, which may be null or an older config.
     */
    public JSONObject fetchConfig() {
        try {
            if (AppInfo.isDisabled(StringDecoder.decode(new byte[]{}, 136))) {
                return EMPTY_CONFIG;
            }
            // The RSA-wrapped form of keyBytes goes to the server, while the raw bytes are kept
            // here to decrypt the key the server sends back.
            byte[] keyBytes = AesCrypto.generateKey();
            String packedKeyHex = HexCodec.toHex(RsaCipher.encryptWithPublicKey(keyBytes));
            Map<String, String> params = new HashMap<>();
            params.put(ByteArrayDecoder.decode(new byte[]{}, 43), packedKeyHex);
            String response = HttpHelper.post(Config.getInstance().getKeyUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                int ret = resultObj.optInt(StringDecoder.decode(new byte[]{}, 71));
                JSONObject data = resultObj.optJSONObject(ByteArrayDecoder.decode(new byte[]{}, 16));
                // A missing ret reads as 0 through optInt, so in that case the data check alone
                // decides.
                if (ret == 0 && data != null) {
                    String encAes = data.optString(ByteArrayDecoder.decode(new byte[]{}, 136));
                    String token = data.optString(StringDecoder.decode(new byte[]{}, 170));
                    if (!(TextUtils.isEmpty(encAes) || TextUtils.isEmpty(token))) {
                        String aesKeyHex = HexCodec.toHex(AesCrypto.decrypt(HexCodec.fromHex(encAes), keyBytes));
                        JSONObject config = new JSONObject();
                        config.put(StringDecoder.decode(new byte[]{}, 19), aesKeyHex);
                        config.put(StringDecoder.decode(new byte[]{}, 228), token);
                        this.cachedConfig = config;
                        PrefsStore.setConfigString(RsaKeyStore.encrypt(this.appContext, config.toString()));
                        PrefsStore.setLastFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 144) + e.toString());
        }
        return this.cachedConfig;
    }
}
