/*
 * Keeps a process-wide map of named boolean flags. clearFlag writes false for a key, setFlag
 * writes true, and trackAndGetFlag records a counter event before reading the flag back. Every
 * method first asks PatchProxy whether the call is already handled and returns early if it is. A
 * key that was never set or cleared reads as false.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import Strings.encoded.codec.decode.runtime.StringDecoder;

public class StatFlagCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all three static synchronized methods, so every read and write holds the class
     * lock; a null key is stored like any other.
     */
    private static Map<String, Boolean> flags = new HashMap();
    private static boolean enabled = false;
    private static final String statKey = StringDecoder.decode(new byte[0], 98);

    private StatFlagCache() {
    }

    public static synchronized void clearFlag(String key) {
        if (PatchProxy.a(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        flags.put(key, false);
    }

    public static synchronized void setFlag(String key) {
        if (PatchProxy.a(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        flags.put(key, true);
    }

    /**
     * The tracking runs on every call whatever the key: first selects count 2094 with an event
     * type, otherwise count 2092 without one.
     */
    public static synchronized boolean trackAndGetFlag(boolean first, String key) {
        PatchProxyResult result = PatchProxy.a(new Object[]{new Byte(first ? (byte) 1 : (byte) 0), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.a) {
            return (Boolean) result.b;
        }
        if (first) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder.decode(new byte[0], 107)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
        }
        // A missing key gives null, which maps to false; for example trackAndGetFlag(true, "x")
        // returns false before setFlag("x") and true after it.
        Boolean bool = flags.get(key);
        return bool == null ? false : bool.booleanValue();
    }

}
