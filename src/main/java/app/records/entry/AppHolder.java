/*
 * Declares a single interface whose methods are all abstract, so every behaviour lives in
 * implementing classes and this type holds no state of its own. Its methods fall into lifecycle
 * callbacks taking a LifecycleOwner, configuration setters built from strings, numbers and string
 * maps, and hooks typed on AdController listeners, an SdkHandler and AdSlot. Two methods declare
 * checked reflection exceptions that callers must handle. The interface fixes no call order, so
 * implementations decide which calls must come first.
 */
package app.records.entry;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import ads.reward.model.AdSlot;
import sdk.game.bridge.AdController;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * None of the methods has a default body, so a concrete implementing class must supply every one
 * of them. Adding a method here breaks every existing implementation until it is added there too.
 */
public interface AppHolder {
    String getAppName();
    String getOaid();
    /**
     * Lifecycle-shaped callbacks, continuing through onStop. AppHolder does not extend an androidx
     * observer interface, so an implementation is not invoked by a Lifecycle unless it also
     * implements one or a caller forwards these calls.
     */
    void onCreate(LifecycleOwner lifecycleOwner);
    void onDestroy(LifecycleOwner lifecycleOwner);
    void onPause(LifecycleOwner lifecycleOwner);
    void onResume(LifecycleOwner lifecycleOwner);
    void onStart(LifecycleOwner lifecycleOwner);
    void onStop(LifecycleOwner lifecycleOwner);
    void saveToken(String token);
    void clearCache();
    void initChannel(String channel);
    void reportStartup();
    String readDeviceId();
    void applyPolicy(String policy);
    void setRetryCount(int count);
    void scheduleRefresh(boolean enabled, long delayMs);
    void stopRefresh();
    void openPage(String pageName);
    void closePage();
    String currentPageName();
    /**
     * The declared return type is the concrete HashMap, not Map, so implementations must return a
     * HashMap or a subclass of it.
     */
    HashMap<String, String> collectParams();
    boolean isReady();
    void prepareAds();
    void resetSession();
    boolean checkPermission(String name, int required);
    void logEvent(String eventName);
    void flushEvents();
    void releaseResources();
    int parseCode(String input);
    /**
     * The list holds raw Map elements, so the compiler does not check their key and value types.
     * Entries read from them come back as Object and need casts, and calls produce unchecked
     * warnings.
     */
    Object buildPayload(String type, List<Map> values);
    void setUserAgent(String userAgent);
    void refreshToken();
    void registerDevice(String deviceId);
    /**
     * Thirteen positional arguments with runs of the same type (four Strings, then four ints) mean
     * a swapped title and subtitle, or season and episode, still compiles. Only call-site care
     * keeps the order right.
     */
    void uploadRecord(int index, String name, String title, String subtitle, String summary, int durationMin, int startYear, int season, int episode, HashMap<String, String> extras, String filePath, String coverUrl, String scoreText);
    void setTimeout(int seconds);
    void showSplash();
    void updateExtras(HashMap<String, String> extras);
    void notifyResult(boolean success, String message);
    void setRegion(String region);
    void syncTime();
    void setSize(int rows, int cols);
    /**
     * The only member that takes an android Context, so it is the one place an implementation
     * receives one through this interface.
     */
    void initSdk(Context context);
    void setDebug(boolean enabled);
    void recordMetric(String key, int value, int weight, int score);
    void putPair(String key, String value);
    String getSessionId();
    void pauseAll();
    String decodeValue(String encoded);
    void setRate(double valueA, int valueB);
    void loadAdsNow();
    void setAccount(String account);
    void showToast(String message);
    void setTag(String tag);
    void setPair(String first, String second);
    void addItem(String name, int count, float weight);
    String getLocale();
    void clearUser();
    String getVersionName();
    /**
     * Declares the checked reflection exceptions IllegalAccessException and
     * InvocationTargetException, so every caller must catch or rethrow them. An
     * InvocationTargetException carries the underlying failure as its cause.
     */
    String fetchServerInfo() throws IllegalAccessException, InvocationTargetException;
    void stopAll();
    void setCookie(String cookie);
    String hashValue(String input);
    void sendRequest(String action);
    /**
     * Ties implementations to the nested AdController.EventListener type from the sdk.game.bridge
     * package.
     */
    void loadAd(String adType, String adId, AdController.EventListener listener);
    void hideBanner();
    void logPurchase(String orderId, String productId, String price, String currency);
    void setFlag(String key, String value, boolean enabled);
    /**
     * The data parameter is a concrete HashMap, so a caller holding another Map type must copy it
     * into a HashMap first.
     */
    void postData(String url, HashMap<String, String> data, int timeout);
    /**
     * The ratio is a float, so a double value needs an explicit cast or an f-suffixed literal to
     * compile.
     */
    void setVolume(int level, float ratio);
    String encryptValue(String input);
    boolean isNetworkAvailable();
    void setLanguage(String language);
    String getCountry();
    void setTimestamp(long value);
    void setEndpoint(String endpoint);
    void setMode(int mode, String tag);
    void setMuted(boolean muted);
    void removeKey(String key);
    void saveRecord(String key, String value, String label, String extra);
    void cancelTask(String taskId);
    void startSession();
    /**
     * Eight parameters, ending in three unnamed-purpose Strings s1, s2 and s3 whose order only the
     * implementation defines.
     */
    void configureBanner(int adType, String adId, int width, int height, int refreshSeconds, String s1, String s2, String s3);
    void setPosition(int x, int y);
    void bindAccount(String userId, String token);
    void finishAll();
    int count();
    void reloadConfig();
    void setHost(String host);
    void setAuth(String username, String password, String realm);
    void setQuality(int level, String profile);
    void setGroup(String key, String group);
    void createRoute(String name, int width, int height, int bitrate);
    String getRegion();
    String getDeviceModel();
    void setModel(String model);
    /**
     * An int passed where a double is expected widens silently. For example, reportMetric(1, "ms",
     * 2, 3, 0) compiles with value 1.0 and duration 3.0.
     */
    void reportMetric(double value, String unit, int level, double duration, int flags);
    void resetMetrics();
    String formatRange(int start, int end);
    int getPriority();
    int getRetries();
    void tick();
    int getBufferSize();
    void setSource(String source);
    void setSlot(int index);
    void setPlacement(String placement);
    void refreshAll();
    /**
     * The signature does not say whether the implementation closes the stream, so callers and
     * implementations must agree on who owns it.
     */
    String readStream(BufferedInputStream stream);
    void showAd(int format, String title, int width, int height, int durationSec, HashMap<String, String> extras, String rewardText, String subText);
    String getAdId();
    void setMeta(String key, String value, String category);
    boolean isLoaded();
    /**
     * The only use of the AdSlot type in this interface.
     */
    boolean canShow(AdSlot slot);
    void updateParams(String key, HashMap<String, String> params);
    void setSdkHandler(AdController.SdkHandler handler);
    void setFallback(String videoUrl);
    void removeCache(String key);
    int getErrorCode();
    boolean hasFeature(String feature);
    void setTitle(String title);
    void setRange(int min, int max);
    void setScale(String key, float scale);
    void loadFile(String filePath);
    void saveState();
    void unbindAll();
    void setOpacity(String key, int level, float value);
    boolean isEnabled(String key);
    void dismissDialog();
    void showDialog(String message);
    String joinParts(String part1, String part2);
    void configureReward(int format, String title, String desc, float value, int durationSec);
    int getStatus();
    boolean isValid(String key);
    void removeTag(String tag);
    String mergeValues(String token, String value);
    boolean isSupported(int format);
    void setCurrency(String currency);
    String getCurrency();
    String getNetworkType();
    String getCarrier();
    String getChannel();
    void setLimit(int count, String label);
    void reportError(String message);
    void logAction(String category, String action, String label, String value);
    void setAttr(String key, String value);
    void clearAds();
    void reloadAds();
    void setAdUnit(String adUnit);
    void pauseAds();
    /**
     * Thirteen parameters, with adType, width, height, reward and position all ints. Passing them
     * out of order compiles without warning.
     */
    void createAdRequest(int adType, String appId, String unitId, String rewardId, String placement, int width, int height, int reward, int position, String rewardName, String rewardKey, String extraFlag, String coverText);
    void setSoundEnabled(boolean enabled);
    void applyOption(boolean showDialog, String message);
    void setDeviceTag(String tag);
    void saveSetting(String key, int value, String section);
    String getDeviceName();
    String lookupName(int type);
    void setUserName(String userName);
    String getUserId();
    /**
     * Twelve positional arguments alternating Strings and ints. The compiler catches a String and
     * int mix-up but not two swapped Strings, such as orderCode and channelCode.
     */
    void submitOrder(String userId, int platform, String orderCode, int orderType, String channelCode, int count, String features, String startTime, int redeemFlag, String redeemCode, String password, int reviewFlag);
    /**
     * Mixes two ints with six Strings. The six Strings can be reordered by mistake without a
     * compile error.
     */
    void setLayout(int width, int height, String vipLabel, String vipId, int sort, String name, String epName, String url);
    void setTracking(String trackingId);
    void setOrigin(String origin);
    void clearToken(String token);
    int getTimeout();
    void setRetryDelay(int delayMs);
    void flushQueue();
    void setSpan(int start, int end);
    void selectTab(String tab);
    /**
     * Nine parameters, with four Strings (info1 to info4) at the end whose meaning only the
     * implementation fixes.
     */
    void showBanner(int adType, int refreshSeconds, String unitId, String title, int durationSec, String info1, String info2, String info3, String info4);
    String getBannerId();
    void hideAll();
    void addListener(int flags, AdController.EventListener listener);
    void removeAdType(String adType);
    long getLastUpdate();
    void refreshCache();
    String resolveUrl(String apiPath);
    void setCacheKey(String cacheKey);
    String buildQuery(String params);
    void setHeader(String key, String value);
    String getCacheKey();
    void clearHistory();
    void pausePlayback();
    void playSound(String soundName);
    void resumePlayback();
    void setVideoUrl(String videoUrl);
    void setBounds(int dpLeft, int dpTop);
    String getVideoUrl();
    void setRatio(String label, int height, double ratio);
    void setVolumeLevel(int level);
    String getAudioCodec();
    boolean isMuted(String key);
    boolean isPlaying();
    void setCrop(String mode, String align, float bias);
    void setCaption(String caption);
    void setIcon(String iconPath);
    void refreshIcons();
    void showHint(String hint);
    String getHint();
    boolean isVisible();
    void setHeaders(HashMap<String, String> headers);
    void reconnect();
    /**
     * Declares the same two checked reflection exceptions as fetchServerInfo, so callers need the
     * same handling.
     */
    boolean checkLicense() throws IllegalAccessException, InvocationTargetException;
    void setCredentials(String username, String password);
    /**
     * Uses AdController.AdListener, a different nested type from the EventListener accepted by
     * loadAd and the register methods.
     */
    void addAdListener(AdController.AdListener listener);
    void setSecret(String code, String source);
    void syncData();
    String getSyncKey();
    void cancelSync();
    void scheduleSync(String key, int interval, double priority);
    String indexName(int index);
    void clearIndex();
    void setIndexName(String name);
    void removeIndex(String key);
    void openIndex(String key);
    void swapIndex(int newIndex, int pageSize);
    void resetIndex();
    boolean hasIndex();
    void rebuildIndex();
    void setIndexed(boolean indexed);
    boolean isIndexed();
    void setRegionBounds(double latitude, double longitude, int padding);
    void setMaxSize(int maxSize);
    String trimValue(String input);
    String getSuffix();
    void setSuffix(String suffix);
    void setPrefix(String prefix);
    void clearPrefix();
    void resetPrefix();
    int getTotal();
    void reloadTotal();
    void setFilter(String filter);
    void setSort(int value);
    void clearFilter();
    void setColumns(String year, String country, String genre, String name);
    void setEntry(String name, String advertiser);
    void setFilterRange(String rating, String year, String genre, String quality, String region, int threshold);
    /**
     * Keyed by int, unlike putPair and putSetting, which take String keys.
     */
    void putMap(int key, HashMap<String, String> value);
    boolean isExpired();
    void clearExpired();
    void setGrid(int width, int height, int offsetY, String mode);
    String getGridLabel();
    void resetGrid();
    String getHeader();
    void setFooter(int height, int offset, int count, String text);
    void addPair(String key, String value);
    void replaceValue(String key, String value);
    int getReplaceCount();
    void setCapacity(int bytes);
    void setAlias(String alias);
    void clearAlias();
    void clearHeaders();
    void setPriority(int priority);
    void setLabel(String label);
    String getLabel();
    String formatLabel(String title);
    boolean isRunning();
    void startTimer(String label, int minutes, float volume);
    void stopTimer();
    void restartTimer();
    void fade(String fadeType, String easing, float speed);
    void setTile(int width, int height, String style);
    void putSetting(String key, String value);
    void clearSettings();
    String getSettingsPath();
    void setSettings(HashMap<String, String> settings);
    String getSettingsName();
    void setVersion(String packageName, String scheme);
    void setPlatform(String tag, String label);
    void setRect(String label, int x, int y, int width, int height);
    void clearRect();
    int lookupIndex(String key);
    /**
     * Takes an int id together with a listener. unregisterListener takes the same pair, so a
     * caller can pass back exactly what it registered.
     */
    void registerListener(int id, AdController.EventListener listener);
    void clearListener(String type);
    void unregisterListener(int id, AdController.EventListener listener);
    void setWeight(int index, String label, int weight);
    String getWeightName();
    void applyWeight(String label, int index, double weight, int extra);
    void resetWeights();
    boolean isSelected(String label);
    /**
     * The "is"-prefixed parameters ischannel and isType are Strings, not booleans, and createTime
     * is an int while finishTime and referenceTime are Strings.
     */
    void createTicket(String ischannel, String isType, int createTime, String finishTime, String referenceTime, String verify, int buyType, int buyCode, String orderCode);
    boolean isClosed();
    String getTicketId();
    /**
     * Five trailing ints whose units are given only by their name suffixes (ms, pct, dp). Nothing
     * in the signature enforces ranges on them.
     */
    void setFrame(String tag, int durationMs, int startPct, int endPct, int radiusDp, int alpha);
    void clearFrame();
    void setTheme(String theme);
    int getColumnCount();
    int getRowCount();
    void clearTheme();
    boolean isDark(String textColor);
    /**
     * The values map is a concrete HashMap, and fontSus is a String passed between two ints, so
     * argument order matters at call sites.
     */
    void applyStyle(HashMap<String, String> values, String suffix, int padding, String fontSus, int shadow);
    void setStyle(String mode, String tag);
}
