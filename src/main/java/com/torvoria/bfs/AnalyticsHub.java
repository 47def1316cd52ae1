/*
 * Fans analytics calls out to AnalyticsBase plugins whose class names are read from encrypted
 * assets, and mirrors many of those calls into AnalyticsManager as behavior events.
 * applicationAttachBaseContext must run first: it parses each asset as XML, collects distinct
 * class names, and instantiates them into the plugin list that every other method walks in
 * registration order. Most methods forward their arguments to each plugin unchanged. The event,
 * level and player-level methods also call recordBehavior, which checks once whether
 * AnalyticsManager can be reached and then either forwards or drops. Callers reach the hub through
 * getInstance, which asks BaseManager for the AnalyticsHub instance.
 */
package com.torvoria.bfs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.analytics.impl.AnalyticsBase;
import app.sdk.support.util.cache.Cache;
import app.common.util.string.codec.ByteArrayDecoder;
import app.common.util.string.codec.StringDecoder;
import app.config.asset.AppUsageTimer;
import app.config.asset.storage.prefs.Preferences;
import app.config.asset.EncryptedAssetLoader;
import com.torvoria.bfs.BaseManager;
import analytics.core.AnalyticsManager;

public class AnalyticsHub extends BaseManager
{
    /**
     * Filled only by registerPlugin and read by every dispatch method; with no plugins loaded,
     * those methods do nothing apart from recordBehavior.
     */
    private final List<AnalyticsBase> plugins = new ArrayList<AnalyticsBase>();
    // -1: not checked yet, 0: AnalyticsManager unavailable, 1: available
    private int behaviorState = -1;
    /**
     * Makes init run its body once; later calls return at once.
     */
    private boolean initialized = false;

    /**
     * Collects distinct plugin class names from the asset list, then registers them. An IO or
     * parse error in one asset stops the remaining assets, but names already collected are still
     * registered, because registration runs after the try block. A null or empty asset list
     * returns before anything is registered.
     */
    private void loadPlugins(Context context)
    {
        List<String> pluginList = new ArrayList<String>();

        try {
            // The asset key is looked up in the default Cache before the loader runs.
            List<String> assetList = EncryptedAssetLoader.loadAssets(context, Cache.getDefault().getString(ByteArrayDecoder.decode(new byte[]{}, 202)));
            if (assetList == null || assetList.size() == 0) {
                return;
            }
            for (String assetContent : assetList) {
                // A fresh factory per asset, so each document is parsed with its own builder.
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // not every platform parser supports these features
                }

                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the asset text back into
                // bytes for the parser.
                Document document = documentBuilder.parse(new ByteArrayInputStream(assetContent.getBytes()));
                Element docElement = document.getDocumentElement();

                if (docElement != null) {
                    // Takes only the first matching element; when there is none, the root
                    // element's own text is used as the class name.
                    Element pluginElement = (Element) docElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 163)).item(0);
                    if (pluginElement == null) pluginElement = docElement;

                    if (pluginElement != null) {
                        // Duplicate names are dropped here, so within one call each class is
                        // instantiated at most once.
                        if(!pluginList.contains(pluginElement.getTextContent())) {
                            pluginList.add(pluginElement.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        }

        for (String plugin : pluginList) {
            registerPlugin(plugin, context);
        }
    }

    /**
     * Loads the class with this class's own loader and keeps it only if it is an AnalyticsBase
     * subtype. newInstance needs an accessible no-argument constructor. Any failure, such as a
     * missing class or a throwing constructor, is swallowed and that plugin is skipped.
     */
    private void registerPlugin(String className, Context context)
    {
        if (className == null)
        {
            return;
        }

        ClassLoader classLoader = getClass().getClassLoader();

        try
        {
            Class<?> targetClass = classLoader.loadClass(className);

            if (AnalyticsBase.class.isAssignableFrom(targetClass))
            {
                plugins.add((AnalyticsBase) targetClass.newInstance());
            }
        }
        catch (Exception e)
        {
        }
    }

    public static AnalyticsHub getInstance()
    {
        return (AnalyticsHub) BaseManager.getInstance(AnalyticsHub.class);
    }

    /**
     * The first call probes AnalyticsManager and caches the result in behaviorState, so later
     * calls make no further probe.
     */
    public void recordBehavior(String behavior, HashMap<String, String> parameters)
    {
        if (this.behaviorState == -1)
        {
            // Set to 0 before the probe so that a throw, including a linkage error when the class
            // is absent, leaves the state at 0 and no later call probes again.
            this.behaviorState = 0;

            try
            {
                AnalyticsManager.getInstance();
                this.behaviorState = 1;
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        if (this.behaviorState == 1)
        {
            AnalyticsManager.getInstance().keyBehaviorEvent(behavior, parameters);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.onResume(activity);
        }
    }

    /**
     * Plugins are created here, so this must be called before any other dispatch method. Each call
     * loads and appends another set, so calling it twice would register each plugin twice. The
     * context argument is not used; plugins receive the application.
     */
    public void applicationAttachBaseContext(Application application, Context context)
    {
        loadPlugins(application);

        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int bonusType)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.bonus(amount, bonusType);
        }
    }

    public void bonus(String eventId, int quantity, double amount, int bonusType)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.bonus(eventId, quantity, amount, bonusType);
        }
    }

    public void buy(String item, int quantity, double price)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.buy(item, quantity, price);
        }
    }

    /**
     * Names with the prefix are turned into a parameter map that includes the session time and are
     * sent through the map overload. Other names go to each plugin's single-name event and are
     * recorded with null parameters.
     */
    public void event(Context context, String name)
    {
        if (!TextUtils.isEmpty(name) && name.startsWith(StringDecoder.decode(new byte[]{}, 31)))
        {
            HashMap<String, String> parameters = new HashMap();
            int useTime = AppUsageTimer.getTimer().getSessionSeconds();
            // Caps the reported time. For example, 55 seconds exceeds 40, so "40" is stored
            // together with a fixed marker value. At 12 seconds, "12" is stored under a different
            // key.
            int maxUseTime = 40;
            if (useTime > maxUseTime)
            {
                String valueStr = String.valueOf(maxUseTime);
                parameters.put(ByteArrayDecoder.decode(new byte[]{}, 111), valueStr);
                parameters.put(ByteArrayDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 224));
            }
            else
            {
                String valueStr = String.valueOf(useTime);
                parameters.put(StringDecoder.decode(new byte[]{}, 98), valueStr);
            }
            // The uncapped session time is always added under its own key, whichever branch ran
            // above.
            String valueStr = String.valueOf(useTime);
            parameters.put(ByteArrayDecoder.decode(new byte[]{}, 11), valueStr);
            event(context, name, parameters);
        }
        else
        {
            for (AnalyticsBase plugin : this.plugins)
            {
                plugin.event(context, name);
            }
            recordBehavior(name, null);
        }
    }

    /**
     * A null value falls back to the name-only overload, so prefixed names still get the
     * session-time handling. Otherwise the name is used both as the event name and as the single
     * parameter key.
     */
    public void event(Context context, String name, String value)
    {
        if (value == null)
        {
            event(context, name);
        }
        else
        {
            for (AnalyticsBase plugin : this.plugins)
            {
                plugin.event(context, name, value);
            }
            HashMap<String, String> parameters = new HashMap(1);
            parameters.put(name, value);
            recordBehavior(name, parameters);
        }
    }

    /**
     * A null parameters map makes the HashMap copy constructor throw NullPointerException; it is
     * caught below, so nothing reaches any plugin or recordBehavior.
     */
    public void event(Context context, String name, HashMap<String, String> parameters)
    {
        try
        {
            HashMap<String, String> parametersCopy = new HashMap(parameters);
            for (AnalyticsBase plugin : this.plugins)
            {
                // Each plugin, and recordBehavior, gets its own copy, so changes one receiver
                // makes to its map cannot reach another receiver or the caller.
                plugin.event(context, name, new HashMap(parametersCopy));
            }
            recordBehavior(name, new HashMap(parametersCopy));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the event overloads, this reaches only the plugins and is not recorded as a behavior.
     */
    public void eventValue(Context context, String name, HashMap<String, String> parameters, int value)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.eventValue(context, name, parameters, value);
        }
    }

    public void failLevel(String level, String score)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.failLevel(level, score);
        }
        // The behavior name is a fixed prefix joined to the level string, e.g. prefix + "3"; the
        // score is not recorded.
        recordBehavior(ByteArrayDecoder.decode(new byte[]{}, 224) + level, null);
    }

    public void finishLevel(String level, String score)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.finishLevel(level, score);
        }
        recordBehavior(ByteArrayDecoder.decode(new byte[]{}, 30) + level, null);
    }

    /**
     * Plugins are initialised before the startup events fire, so those events reach plugins that
     * are already set up.
     */
    public void init(Context context)
    {
        if (!this.initialized)
        {
            this.initialized = true;
            for (AnalyticsBase plugin : this.plugins)
            {
                plugin.init(context);
            }
            // When the stored flag reads 0, a 1 is written and an extra event is sent ahead of the
            // regular startup event.
            if (Preferences.getInt(StringDecoder.decode(new byte[]{}, 86), 0) == 0)
            {
                Preferences.putInt(ByteArrayDecoder.decode(new byte[]{}, 169), 1);
                event(context, ByteArrayDecoder.decode(new byte[]{}, 102));
            }
            event(context, ByteArrayDecoder.decode(new byte[]{}, 18));
        }
    }

    /**
     * Adds four device readings to the caller's map; a map passed in is changed in place. All
     * plugins share that one map instance, and the call is not recorded as a behavior.
     */
    public void limitedEvent(Context context, String name, HashMap<String, String> parameters)
    {
        if (parameters == null)
        {
            parameters = new HashMap();
        }
        // The SSID is stored as returned, even when DeviceInfo gives null, since HashMap accepts
        // null values.
        String wifiSSID = DeviceInfo.getWifiSsid();
        String keyWifiSSID = ByteArrayDecoder.decode(new byte[]{}, 9);
        parameters.put(keyWifiSSID, wifiSSID);
        String musicVolume = String.valueOf(DeviceInfo.getMusicVolume());
        String keyMusicVolume = StringDecoder.decode(new byte[]{}, 253);
        parameters.put(keyMusicVolume, musicVolume);
        String batteryLevel = String.valueOf(DeviceInfo.getBatteryLevel2());
        String keyBatteryLevel = ByteArrayDecoder.decode(new byte[]{}, 148);
        parameters.put(keyBatteryLevel, batteryLevel);
        String batteryLevel2 = String.valueOf(DeviceInfo.getBatteryLevel());
        String keyBatteryLevel2 = StringDecoder.decode(new byte[]{}, 163);
        parameters.put(keyBatteryLevel2, batteryLevel2);
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.event(context, name, parameters);
        }
    }

    public void onPageEnd(String pageName)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coins, int source)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.pay(cash, coins, source);
        }
    }

    public void pay(double amount, String item, int itemCount, double coins, int source)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.pay(amount, item, itemCount, coins, source);
        }
    }

    public void profileSignIn(String provider)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.profileSignIn(provider);
        }
    }

    public void profileSignIn(String provider, String identifier)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.profileSignIn(provider, identifier);
        }
    }

    public void profileSignOff()
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.profileSignOff();
        }
    }

    public void setAccountId(String accountId)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> appIds)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.setFirstLaunchEvent(context, appIds);
        }
    }

    public void setOpenGLContext(GL10 gl)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int playerLevel)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.setPlayerLevel(playerLevel);
        }
        // The integer level is appended to a fixed prefix to form the behavior name.
        recordBehavior(StringDecoder.decode(new byte[]{}, 161) + playerLevel, null);
    }

    public void startLevel(String level)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.startLevel(level);
        }
        // Only the level identifier is recorded, joined to its own prefix.
        recordBehavior(StringDecoder.decode(new byte[]{}, 241) + level, null);
    }

    /**
     * Plugins receive the caller's map itself, not a copy.
     */
    public void trackCommonParameter(Map<String, Object> parameters)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.trackCommonParameter(parameters);
        }
    }

    public void trackCustomParameter(String parameter)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.trackCustomParameter(parameter);
        }
    }

    public void use(String item, int quantity, double remainingCoins)
    {
        for (AnalyticsBase plugin : this.plugins)
        {
            plugin.use(item, quantity, remainingCoins);
        }
    }
}
