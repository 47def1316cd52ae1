/*
 * Fetches per-event configuration from a server, caches when each event was last fetched, and
 * stores what the server sends back through ConfigManager2. fetchConfig and fetchConfigs lead to
 * requestConfigs, which builds a parameter map, posts it and passes the reply to parseResponse. On
 * a success code, parseResponse marks the requested events fresh for 30 minutes and hands the
 * returned array to applyConfigs. applyConfigs sends each entry to a saver chosen by weight and
 * mode, and it writes placeholder records for requested events that got no entry. State shared
 * across threads is static: a single-request flag, the map of expiry times, and a handler on the
 * main looper.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Config;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import Strings.codec.core.sync.sync.StringDecoder;
import Strings.codec.core.sync.sync.ByteArrayDecoder;

public class CloudConfigManager {
  /**
   * Weight used when an entry is null; it only matters in saveConfigItem.
   */
  private static final int DEFAULT_FLAG = 0;
  /**
   * Priority given to placeholder records, and the fallback for any weight outside 0..100.
   */
  private static final int DEFAULT_WEIGHT = 100;
  private static final int MODE_DISABLED = 0;
  private static final int MODE_ENABLED = 1;
  private static final int MODE_LIST = 2;
  /**
   * 48 h in ms (48 × 3,600,000). A stored timestamp further ahead than this is treated as invalid
   * and forces a fetch.
   */
  private static final long FETCH_IF_AFTER_THIS_TIME = 172800000; // 48h
  /**
   * 30 min in ms. Each in-memory expiry is set to now plus this value after a successful reply.
   */
  private static final long CACHE_CONFIG_DURATION = 1800000; // 30min

  private static final String DECODED_89 = StringDecoder.decode(new byte[]{}, 89);
  public static final String DECODED_198 = ByteArrayDecoder.decode(new byte[]{}, 198);
  public static final String DECODED_197 = ByteArrayDecoder.decode(new byte[]{}, 197);
  public static final String DECODED_215 = StringDecoder.decode(new byte[]{}, 215);
  public static final String DECODED_193 = ByteArrayDecoder.decode(new byte[]{}, 193);
  public static final String DECODED_244 = StringDecoder.decode(new byte[]{}, 244);
  public static final String DECODED_244_ALIAS = StringDecoder.decode(new byte[]{}, 244);
  public static final String DECODED_3 = StringDecoder.decode(new byte[]{}, 3);
  private static final String DECODED_74 = StringDecoder.decode(new byte[]{}, 74);
  private static final String DECODED_32 = StringDecoder.decode(new byte[]{}, 32);
  private static final String DECODED_7 = StringDecoder.decode(new byte[]{}, 7);
  public static final String DECODED_80 = ByteArrayDecoder.decode(new byte[]{}, 80);
  private static final String DECODED_254 = ByteArrayDecoder.decode(new byte[]{}, 254);
  private static final String DECODED_63 = ByteArrayDecoder.decode(new byte[]{}, 63);
  private static final String DECODED_53 = ByteArrayDecoder.decode(new byte[]{}, 53);
  private static final String DECODED_99 = ByteArrayDecoder.decode(new byte[]{}, 99);

  /**
   * Set while a request is in flight, so at most one requestConfigs call posts at a time.
   */
  private static AtomicBoolean fetching = new AtomicBoolean(false);
  /**
   * Event name mapped to the time in ms when its in-memory cache goes stale. Only
   * refreshExpireTimes writes to it.
   */
  private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();
  /**
   * Created on the main looper when the class loads, so handleMessage runs on the UI thread.
   */
  private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
  /**
   * Shared map exposed through getScheduledRefreshes.
   */
  private static ConcurrentHashMap<String, Boolean> scheduledRefreshes = new ConcurrentHashMap<>();

  /**
   * Main-thread handler that moves work for an event off the UI thread onto TaskExecutor.
   */
  public static class ConfigHandler extends Handler {
    private ConfigHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      Logger2.info(StringDecoder.decode(new byte[]{}, 94),
          ByteArrayDecoder.decode(new byte[]{}, 254) + msg.what);
      // Only message code 0 is handled. Any other code is logged and ignored.
      if (msg.what != 0) {
        return;
      }

      if (msg.obj == null) {
        Logger2.info(StringDecoder.decode(new byte[]{}, 154),
            ByteArrayDecoder.decode(new byte[]{}, 202));
        return;
      }

      try {
        // obj must be a String event name. Any other type throws ClassCastException, which the
        // catch below logs.
        String event = (String) msg.obj;
        Logger2.info(StringDecoder.decode(new byte[]{}, 209),
            ByteArrayDecoder.decode(new byte[]{}, 121) + event);

        TaskExecutor.execute(new ResultTask(this, event));
      } catch (Exception e) {
        Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 117),
            ByteArrayDecoder.decode(new byte[]{}, 148) + e.getMessage());
      }
    }
  }

  public static ConcurrentHashMap getScheduledRefreshes() {
    return scheduledRefreshes;
  }

  public static ConfigHandler getHandler() {
    return handler;
  }

  /**
   * Depends only on the in-memory expiry map, not on the stored config or the network state.
   */
  public static boolean needsRefresh(String eventName) {
    return isCacheExpired(eventName);
  }

  /**
   * Checks the network first, so with no connection nothing is fetched, whatever is stored.
   */
  private static boolean shouldFetchConfig(String eventName) {
    if (!NetworkUtils.isNetworkConnected()) {
      Logger2.info(StringDecoder.decode(new byte[]{}, 126),
          ByteArrayDecoder.decode(new byte[]{}, 106));
      return false;
    }

    StoredEvent config = ConfigManager2.getInstance().getItem(eventName);
    if (config == null) {
      return true;
    }

    long expiresAt = config.timestamp;
    // Example: a fresh save sets timestamp to at most now + 172,799,999 ms, which is below the 48
    // h bound. A freshly stored record therefore passes this check unless the clock moves back.
    if (expiresAt < System.currentTimeMillis()
        || (expiresAt - System.currentTimeMillis() > FETCH_IF_AFTER_THIS_TIME)) {
      return true;
    }
    return false;
  }

  private static boolean isCacheExpired(String eventName) {
    Long expires = expireTimes.get(eventName);
    // Also treats an expiry more than 30 min ahead as stale. That can only happen if the clock
    // moved back after the expiry was recorded.
    if (expires == null || (expires - System.currentTimeMillis() < 0)
        || (expires - System.currentTimeMillis() > CACHE_CONFIG_DURATION)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Skips the shouldFetchConfig check and always attempts a request for the whole list.
   */
  public static void fetchConfigs(List items) {
    requestConfigs(items);
  }

  /**
   * fetch config from server
   */
  public static void fetchConfig(String eventName) {
    // Goes to the network only when nothing is stored for the event, its timestamp has passed, or
    // the timestamp is implausibly far ahead.
    if (shouldFetchConfig(eventName)) {
      List<String> items = new ArrayList<>();
      items.add(eventName);
      requestConfigs(items);
    } else {
      Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 2), ByteArrayDecoder.decode(new byte[]{}, 203));
    }
  }

  /**
   * Builds a JSON array with one object per requested item, holding its name and the value
   * ConfigManager2 currently has for it. If an exception occurs, the array built so far is
   * returned.
   */
  private static String buildRequestJson(List<String> items) {
    JSONArray jsonKeyValues = new JSONArray();
    JSONObject jsonObj = null;

    try {
      String item;
      for (int i = 0; i < items.size(); i++) {
        item = items.get(i);
        jsonObj = new JSONObject();
        jsonObj.put(ByteArrayDecoder.decode(new byte[]{}, 50), item);
        jsonObj.put(StringDecoder.decode(new byte[]{}, 66), ConfigManager2.getInstance().getValue(item));
        jsonKeyValues.put(jsonObj);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return jsonKeyValues.toString();
  }

  public static void loadConfigAsync(String event) {
    TaskExecutor.execute(new FetchTask(event));
  }

  public static void saveConfigAsync(JSONObject object) {
    TaskExecutor.execute(new DelayedSendTask(object));
  }

  public static void parseResponse(String response, List<String> items) {
    if (TextUtils.isEmpty(response)){
      return;
    }
    try {
      JSONObject result = new JSONObject(response);

      int code = result.optInt(ByteArrayDecoder.decode(new byte[]{}, 213));
      // Any non-zero code leaves both the expiry times and the store untouched, so needsRefresh
      // keeps returning true.
      if (code == 0) {
        // Runs before the data is read. If the nested object is missing, the exception is caught
        // below, yet the events stay marked fresh for 30 minutes.
        refreshExpireTimes(items);
        JSONArray array = result.optJSONObject(StringDecoder.decode(new byte[]{}, 10)).optJSONArray(
            ByteArrayDecoder.decode(new byte[]{}, 76));
        applyConfigs(array, items);
      }
    } catch (Exception e) {
      Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 230), ByteArrayDecoder.decode(new byte[]{}, 66) + e.toString());
    }
  }

  /**
   * Null or empty lists are ignored. Example: a call at time T stores T + 1,800,000 for each name.
   */
  private static void refreshExpireTimes(List<String> eventNames){
    if (eventNames != null && eventNames.size() != 0) {
      for (int j = 0; j < eventNames.size(); j++){
        String eventName = eventNames.get(j);
        // 更新过期时间
        expireTimes.put(eventName, System.currentTimeMillis() + CACHE_CONFIG_DURATION);
      }
    }
  }

  private static void requestConfigs(List<String> items) {
    Logger2.info(StringDecoder.decode(new byte[]{}, 81), ByteArrayDecoder.decode(new byte[]{}, 97) + items.toString());
    // Returns before the flag is claimed, so a disabled app never blocks other callers.
    if (AppInfo.isDisabled(StringDecoder.decode(new byte[]{}, 106))) {
      return;
    }

    // only one request at a time
    if (!fetching.compareAndSet(false, true)) {
      return;
    }

    try {
      Map<String, String> params = new HashMap<>();
      Context context = AppContext.getContext();
      params.put(ByteArrayDecoder.decode(new byte[]{}, 166), OaidManager.getInstance().getOaid(context));
      params.put(StringDecoder.decode(new byte[]{}, 41), AppInfo.getVersionName());
      params.put(StringDecoder.decode(new byte[]{}, 162), AppInfo.getPackage());
      // The value sent under this key depends on AppInfo.isTest.
      params.put(ByteArrayDecoder.decode(new byte[]{}, 237), AppInfo.isTest() ? ByteArrayDecoder.decode(new byte[]{}, 109)
          : StringDecoder.decode(new byte[]{}, 162));
      params.put(ByteArrayDecoder.decode(new byte[]{}, 165), ByteArrayDecoder.decode(new byte[]{}, 174));
      params.put(StringDecoder.decode(new byte[]{}, 184), AppContext.getAppId());
      params.put(ByteArrayDecoder.decode(new byte[]{}, 163), AppInfo.getChannel());
      params.put(StringDecoder.decode(new byte[]{}, 104), DeviceUtil.getDeviceModel());
      params.put(ByteArrayDecoder.decode(new byte[]{}, 11), AppInfo.getLanguage());

      // Carries every requested item together with its current stored value, so the server can
      // compare against what the client holds.
      params.put(ByteArrayDecoder.decode(new byte[]{}, 36), buildRequestJson(items));
      params.put(StringDecoder.decode(new byte[]{}, 68), AppContext.getRegion());
      params.put(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 252));
      params.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 4));
      String serverUrl = Config.getInstance().getServerUrl();
      Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 168) + serverUrl);
      String result = HttpHelper.post(serverUrl, params, true);
      Logger2.info(StringDecoder.decode(new byte[]{}, 130), ByteArrayDecoder.decode(new byte[]{}, 203) + result);
      // Receives the same list object that was passed in, so removeStaleItems may remove entries
      // from the caller's list.
      parseResponse(result, items);
    } catch (Exception e) {
      Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 88) + e.getMessage());
    } finally {
      // Runs on success and on every exception, so a failed post never leaves later requests
      // blocked.
      fetching.set(false);
    }
  }

  private static void applyConfigs(JSONArray items, List<String> eventNames) throws JSONException {
    Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 84),
        StringDecoder.decode(new byte[]{}, 193));
    // one to two days from now
    long sendTime = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
    List<String> itemCodes = new ArrayList<>();
    if (items != null && items.length() > 0) {
      String code;
      for (int i = 0; i < items.length(); i++) {
        JSONObject item = items.optJSONObject(i);
        // Entries that are not objects, or that have an empty code, are skipped and count as not
        // returned.
        code = item == null ? "" : item.optString(StringDecoder.decode(new byte[]{}, 17));
        Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 222),
            StringDecoder.decode(new byte[]{}, 47) + code);
        if (!TextUtils.isEmpty(code)) {
          itemCodes.add(code);
          saveConfigItem(code, item, sendTime);
        }
      }
      // Compares requested names with returned codes to find events the server left out.
      removeStaleItems(eventNames, sendTime, itemCodes);
    } else {
      // An empty or missing array turns every requested event into a placeholder record.
      saveItems(eventNames, sendTime);
    }
  }

  private static void saveConfigItem(String code, JSONObject item, long sendTime) throws JSONException {
    // In this path, item is never null, because applyConfigs passes only entries with a non-empty
    // code.
    int weight = item == null ? DEFAULT_FLAG : item.optInt(ByteArrayDecoder.decode(new byte[]{}, 226));
    int currentWeight = ConfigManager2.getInstance().getIntValue(code); // 当前权重
    Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 252),
        StringDecoder.decode(new byte[]{}, 211) + currentWeight + ByteArrayDecoder.decode(new byte[]{}, 92) + weight);

    // Example: stored weight 5 and new weight 5 or lower only refreshes the timestamp. A stored
    // weight of 0 or less always lets the new entry through.
    if (currentWeight > 0 && weight <= currentWeight) {
      saveDefaultConfig(item, sendTime);
      return;
    }

    int mode = item != null ? item.optInt(StringDecoder.decode(new byte[]{}, 123)) : -1;
    Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 98)
        + mode);

    // Modes 0 and 1 go through the same saver. Any other value, including -1 when there is no
    // item, saves nothing.
    if (mode == MODE_DISABLED || mode == MODE_ENABLED) {
      saveItemConfig(item, sendTime, weight);
    } else if (mode == MODE_LIST) {
      saveListConfig(item, sendTime);
    } else {
      // unknown type
      Logger2.info(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 85));
    }
  }

  private static void saveListConfig(JSONObject item, long sendTime) {
    List<StoredEvent> configs = new ArrayList<>();
    // A list entry is saved only when it has the required key. Otherwise nothing is written for
    // it.
    if (item != null && item.has(ByteArrayDecoder.decode(new byte[]{}, 195))) {
      StoredEvent config = new StoredEvent();
      config.data = item.optString(ByteArrayDecoder.decode(new byte[]{}, 16));
      config.eventName = item.optString(ByteArrayDecoder.decode(new byte[]{}, 207));
      config.priority = parseWeight(item);
      config.timestamp = sendTime;
      // extras becomes null if merging throws.
      config.extras = mergeConfig(config.eventName, item);
      configs.add(config);
    } else {
      Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 199));
    }

    if (!configs.isEmpty()) {
      ConfigManager2.getInstance().saveAsync(configs);
    } else {
      Logger2.info(StringDecoder.decode(new byte[]{}, 228), ByteArrayDecoder.decode(new byte[]{}, 88));
    }
  }

  /**
   * The record carries only the event name and the new timestamp. No data, priority or extras are
   * set on it.
   */
  private static void saveDefaultConfig(JSONObject item, long sendTime) {
    List<StoredEvent> configs = new ArrayList<>();
    if (item != null) {
      StoredEvent config = new StoredEvent();
      config.eventName = item.optString(StringDecoder.decode(new byte[]{}, 196));
      config.timestamp = sendTime;
      configs.add(config);
    }

    if (!configs.isEmpty()) {
      ConfigManager2.getInstance().saveAsync(configs);
    } else {
      Logger2.info(StringDecoder.decode(new byte[]{}, 40), ByteArrayDecoder.decode(new byte[]{}, 3));
    }
  }

  private static void saveItemConfig(JSONObject item, long sendTime, int weight) throws JSONException {
    List<StoredEvent> configs = new ArrayList<>();
    if (item != null) {
      StoredEvent config = new StoredEvent();
      config.data = item.optString(ByteArrayDecoder.decode(new byte[]{}, 71));
      config.eventName = item.optString(StringDecoder.decode(new byte[]{}, 181));
      config.priority = parseWeight(item);
      config.timestamp = sendTime;
      // Without its own array under this key, the entry inherits the array held in the stored
      // config's extras. item is changed in place before it is saved as extras.
      if (!item.has(ByteArrayDecoder.decode(new byte[]{}, 22))) {
        // carry over the array kept in the stored config
        StoredEvent oldConfig = ConfigManager2.getInstance().getItem(config.eventName);
        if (oldConfig != null && oldConfig.extras != null
            && oldConfig.extras.optJSONArray(ByteArrayDecoder.decode(new byte[]{}, 127)) != null) {
          JSONArray jsonArray = oldConfig.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 44));
          item.put(ByteArrayDecoder.decode(new byte[]{}, 116), jsonArray);
        }
      }
      config.extras = item;
      configs.add(config);
    }

    if (!configs.isEmpty()) {
      ConfigManager2.getInstance().saveAsync(configs);
    } else {
      Logger2.info(StringDecoder.decode(new byte[]{}, 244), ByteArrayDecoder.decode(new byte[]{}, 111));
    }
  }

  private static int parseWeight(JSONObject item) {
    int weight = DEFAULT_WEIGHT;
    try {
      weight = item
          .optInt(StringDecoder.decode(new byte[]{}, 119), DEFAULT_WEIGHT);
      // Values outside 0..100 fall back to 100. Example: 150 gives 100, -1 gives 100, and 0 stays
      // 0.
      if (weight < 0 || weight > 100) {
        weight = DEFAULT_WEIGHT;
      }
    } catch (Exception e) {
      Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 105),
          ByteArrayDecoder.decode(new byte[]{}, 217) + e.getMessage());
    }

    return weight;
  }

  /**
   * Merges the stored record's array with the incoming entry's array, writes the result back into
   * the incoming object, and returns that object. It returns null if anything throws.
   */
  private static JSONObject mergeConfig(String eventName, JSONObject config) {
    try {
      StoredEvent item = ConfigManager2.getInstance().getItem(eventName);
      JSONArray oldList = item != null && item.extras != null ? item.extras.optJSONArray(ByteArrayDecoder.decode(new byte[]{}, 251)) : null;
      JSONArray newList = config.optJSONArray(StringDecoder.decode(new byte[]{}, 116));
      JSONArray itemsArray = mergeJsonArrays(oldList, newList);
      config.put(ByteArrayDecoder.decode(new byte[]{}, 107), itemsArray);

      return config;
    } catch (Exception e) {
      Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 67) + e.toString());
    }

    return null;
  }

  private static JSONArray mergeJsonArrays(JSONArray oldList, JSONArray newList) {
    // Starts from the stored record's own array object, so removals and additions change it in
    // place.
    JSONArray itemsArray = oldList;
    try {
      String newKey;
      JSONObject newItem;
      for (int i = 0; newList != null && i < newList.length(); i++) {
        newItem = newList.optJSONObject(i);
        newKey = newItem.optString(StringDecoder.decode(new byte[]{}, 76));

        // drop the old entry that the new one replaces
        for (int j = 0; itemsArray != null && j < itemsArray.length(); j++) {
          if (TextUtils.equals(newKey, itemsArray.optJSONObject(j).optString(ByteArrayDecoder.decode(new byte[]{}, 2)))) {
            itemsArray.remove(j);
            break;
          }
        }

        // The new entry is appended when it lacks this key, or when its value under that key
        // differs from the fixed string. Otherwise the new entry only removes its match.
        if (!newItem.has(ByteArrayDecoder.decode(new byte[]{}, 161)) || (newItem.has(
            ByteArrayDecoder.decode(new byte[]{}, 82))
            && !TextUtils.equals(newItem.optString(StringDecoder.decode(new byte[]{}, 172)),
            StringDecoder.decode(new byte[]{}, 104)))) {
          if (itemsArray == null) {
            itemsArray = new JSONArray();
          }
          itemsArray.put(newItem);
        }
      }
    } catch (Exception e) {
      Logger2.error(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 145)
          + e.toString());
    }

    return itemsArray;
  }

  private static void removeStaleItems(List<String> oldItems, long sendTime, List<String> newItems) {
    try {
      // Only the counts are compared. If they are equal, nothing is removed, even if the names
      // differ.
      if (oldItems.size() == newItems.size()) {
        return;
      } else {
        // remove stale items
        oldItems.removeAll(newItems);
        saveItems(oldItems, sendTime);
      }
    } catch (Exception e) {
      Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 65)
          + e.toString());
    }
  }

  /**
   * Each name gets a record with no data, priority 100 and the shared timestamp. All records are
   * saved in one saveAsync call.
   */
  private static void saveItems(List<String> oldItems, long sendTime) {
    try {
      List<StoredEvent> configs = new ArrayList<>();
      StoredEvent config;
      for (int i = 0; i < oldItems.size(); i++) {
        config = new StoredEvent();
        config.eventName = oldItems.get(i);
        config.priority = DEFAULT_WEIGHT;
        config.timestamp = sendTime;
        configs.add(config);
      }
      ConfigManager2.getInstance().saveAsync(configs);
    } catch (Exception e) {
      Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 71),
          ByteArrayDecoder.decode(new byte[]{}, 230) + e.toString());
    }
  }
}
