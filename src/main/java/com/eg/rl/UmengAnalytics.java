/*
 * Connects the app's analytics calls to the Umeng SDK. applicationOnCreate pre-initialises the SDK
 * with a value read from manifest meta-data. init runs the vendor helper's setup once and sets the
 * inited flag, and only after that are activity resume, pause and destroy forwarded. The event
 * overloads that take a context and an id funnel into the three-argument version, which builds the
 * attribute map, logs it, may turn one attribute into an integer and sends it. Payment, item,
 * level and profile calls go straight to UMGameAgent or MobclickAgent, with pay types remapped
 * first.
 */
package com.eg.rl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.device.DeviceInfo;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.config.asset.text.codec.ByteArrayDecoder;
import app.core.reflect.hidden.common.Logger;
import app.analytics.common.base.util.ManifestUtils;
import app.config.asset.text.codec.StringDecoder;
import app.analytics.impl.AnalyticsBase;

public class UmengAnalytics extends AnalyticsBase {

    private static final String TAG;
    /**
     * Set by init; the lifecycle forwarders check it, but the event, pay and level methods do not.
     */
    private boolean inited;
    
    @Override
    public void applicationAttachBaseContext(Application context) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Runs at application creation, before any activity; the meta-data is looked up under a
        // decoded key and the third argument is passed as null.
        UMConfigure.preInit(app,
                ManifestUtils.getMetaData(app, ByteArrayDecoder.decode(new byte[0], 168)),
                null);
    }

    @Override
    public boolean init(Context context) {
        // Only the first call runs vendor setup; later calls skip it and still return true.
        if (!this.inited) {
            app.analytics.impl.vendor.UmengAnalytics.init(context);
        }
        // If vendor setup throws, this assignment is never reached, so the flag stays false and
        // the next call tries setup again.
        return this.inited = true;
    }

    @Override
    public void onCreate(Activity act) {
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume(Activity act) {
        if (!this.inited) {
            return;
        }
        MobclickAgent.onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        if (!this.inited) {
            return;
        }
        MobclickAgent.onPause(act);
    }

    @Override
    public void onDestroy(Activity act) {
        if (!this.inited) {
            return;
        }
        // Called on every activity destroy that reaches this method, not only the last one.
        MobclickAgent.onKillProcess(act);
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void event(Context context, String eventId) {
        // Passes a null map, leaving buildBaseParams to produce the attribute map that is sent.
        this.event(context, eventId, (HashMap<String, String>)null);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int duration) {
        // Unlike event, this sends the caller's attributes as given, with no base parameters and
        // no logging.
        MobclickAgent.onEventValue(context, eventId, attributes, duration);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> attributes) {
        // Kept as a raw HashMap so an Integer value can later sit beside the String values.
        final HashMap attrs = app.analytics.impl.vendor.UmengAnalytics.buildBaseParams(attributes);
        Logger.log(ByteArrayDecoder.decode(new byte[0], 27), StringDecoder.decode(new byte[0], 67) + eventId + StringDecoder.decode(new byte[0], 128) + attrs);
        // For the matching event, one parameter is sent as a number
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[0], 145)) && attrs.containsKey(ByteArrayDecoder.decode(new byte[0], 100))) {
            // A missing or non-numeric value makes parseInt throw. The throwable is printed and
            // the event is still sent. Removal runs before the parse, so a failed parse leaves the
            // map without the removed entry.
            try {
                final String reward = (String) attrs.get(StringDecoder.decode(new byte[0], 233));
                attrs.remove(ByteArrayDecoder.decode(new byte[0], 33));
                attrs.put(ByteArrayDecoder.decode(new byte[0], 235), Integer.parseInt(reward));
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // An empty map is sent as null rather than as an empty map.
        if (attrs.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        }
        else {
            MobclickAgent.onEventObject(context, eventId, attrs);
        }
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself, so event(ctx, "level", "3") sends the
        // attributes {"level": "3"}.
        final HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put(eventId, label);
        this.event(context, eventId, attrs);
    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void pay(double cash, double coin, int type) {
        UMGameAgent.pay(cash, coin, convertPayType(type));
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int type) {
        UMGameAgent.pay(cash, item, amount, price, convertPayType(type));
    }

    // Maps a pay type into Umeng's source range; anything else becomes 1
    private static int convertPayType(final int type) {
        int source = 1;
        // Types 1 to 29 become 21 to 49, so 5 gives 25.
        if (type >= 1 && type <= 29) {
            source = type + 20;
        }
        else if (type >= 100 && type < 150) {
            source = type + 50 - 100;
        }
        // Both branches already land in 1 to 99, so this check only matters for the default; 0, 30
        // or 150 all give 1.
        return (source > 0 && source < 100) ? source : 1;
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(String item, int amount, double price, int trigger) {
        UMGameAgent.bonus(item, amount, price, trigger);
    }

    @Override
    public void bonus(double coin, int trigger) {
        UMGameAgent.bonus(coin, trigger);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String mission) {
        // Only the level reaches the SDK; mission is not forwarded, and the same holds in
        // failLevel.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String mission) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void profileSignIn(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    @Override
    public void profileSignIn(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Returns a two-element array of device id and MAC address. A null context leaves both null,
     * and an exception keeps whatever was read before it, so the id can be set while the MAC stays
     * null.
     */
    public static String[] getTestDeviceInfo(final Context context) {
        final String[] deviceInfo = { null, null };
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
            catch (Exception ex) {}
        }
        return deviceInfo;
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> message) {
        MobclickAgent.setFirstLaunchEvent(context, message);
    }

    static {
        // Left null.
        TAG = null;
    }
}
