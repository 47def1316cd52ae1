/*
 * Builds the report header and queues reporting events onto one background HandlerThread. Each
 * kind of event (click, view, back, anti) has many overloads that fill the absent arguments with
 * null and pass down to one full-argument method. That method posts a task to mHandler, so events
 * run one at a time on the worker thread, in the order they were posted. init fills a new HBean
 * from the build, locale and DeviceInfo values and hands it to DataSDK. startEvent renews the
 * trace id, resets the page queue and reloads the header from DataSDK. initHeader refreshes the
 * time, network, fuid and sdkType fields, so header must already be set. Every method first asks
 * PatchProxy and skips its body when the hook reports it supported.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import textguard.strings.strings.decoder.decoder.StringDecoder;
import textguard.strings.strings.decoder.decoder.StringDecoder2;

/**
 * 打点数据上报工具类
 */

public class ReportData {
    /**
     * Logger.DEF_TAG plus a decoded suffix; the same string also names the background
     * HandlerThread created in the static block.
     */
    static final String TAG = Logger.DEF_TAG + StringDecoder.decode(new byte[]{},118);
    // hot-fix redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String appId;
    /**
     * Starts at 2 until startEvent(int) replaces it; init copies it into the new header and
     * initHeader writes it again on each refresh.
     */
    private static int sdkType = 2;

    /**
     * Decimal text of the id last given to setFuid; until that call it is null, and initHeader
     * copies null into the header.
     */
    private static String fuid;
    private static String gameVersion;
    private static String sdkJarVersion;
    /**
     * Created by init and then replaced by DataSDK.getHeader() on every startEvent; initHeader
     * dereferences it, so calling it before either one throws NullPointerException.
     */
    static HBean header;
    static PageBean pageBean;
    static PageBean lastPageBean;
    /**
     * Null until the first startEvent, and each startEvent installs a fresh empty queue; as a
     * ConcurrentLinkedQueue it can be used from the worker thread and other threads without extra
     * locking.
     */
    static ConcurrentLinkedQueue<PageBean> pageBeanQueue;
    static EventBean eventBean;
    private static HandlerThread sThread;
    private  static Handler mHandler;
    static{
        sThread = new HandlerThread(TAG);
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Synchronized on the ReportData class, but the lock only covers the post; the AntiDataTask
     * runs later on the worker thread.
     */
    public static synchronized void createAntiData(final String position, final String point, final long durationTime){
        // Same hook check as the other methods, with the test inverted: the task is posted only
        // when the hook does not report the call handled.
        if(!PatchProxy.proxy(new Object[]{position, point, new Long(durationTime)}, null, changeQuickRedirect, true,
                1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            mHandler.post(new AntiDataTask(durationTime, position, point));
        }
    }

    /**
     * Only the event id is set; the other six strings and extList are null.
     */
    public static void createBackData(String eid) {
        if ( PatchProxy.proxy(new Object[]{eid}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(eid, null, null, null, null, null, null);
    }

    /**
     * 创建返回数据以及停留时间
     * @param eid
     * @param durationTime
     */
    public static void createBackData(String eid, String durationTime) {
        if ( PatchProxy.proxy(new Object[]{eid, durationTime}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // key stays null; the stay time goes into the durationTime slot.
        createBackData(eid, null, durationTime, null, null, null, null);
    }

    /**
     * Adds a null extList and passes down to the posting form.
     */
    public static void createBackData(String eid, String key, String durationTime, String kv, String pkvName, String pkv, String extName) {
        if ( PatchProxy.proxy(new Object[]{eid, key, durationTime, kv, pkvName, pkv, extName}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(eid, key, durationTime, kv, pkvName, pkv, extName, null);
    }

    /**
     * All back-event overloads end here; the arguments are handed to a BackDataTask unchanged and
     * handled later on the worker thread.
     */
    public static void createBackData(final String eid, final String key, final String durationTime, final String kv, final String pkvName, final String pkv, final String extName, final List<ItemBean> extList) {
        if ( PatchProxy.proxy(new Object[]{eid, key, durationTime, kv, pkvName, pkv, extName, extList}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new BackDataTask(eid, key, durationTime, kv, pkvName, pkv, extName, extList));
    }

    /**
     * pkvName fills the third slot; key and the remaining strings are null.
     */
    public static void createClickData(String eid, String pkvName) {
        if ( PatchProxy.proxy(new Object[]{eid, pkvName}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eid, null, pkvName, null, null, null, null);
    }

    /**
     * Keeps key and pkvName and nulls pkv, kv, durationTime and extName.
     */
    public static void createClickData(String eid, String key, String pkvName) {
        if ( PatchProxy.proxy(new Object[]{eid, key, pkvName}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eid, key, pkvName, null, null, null, null);
    }

    /**
     * 创建点击数据
     * @param eid
     * @param key
     * @param pkvName
     * @param pkv
     */
    public static void createClickData(String eid, String key, String pkvName, String pkv) {
        if ( PatchProxy.proxy(new Object[]{eid, key, pkvName, pkv}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds null kv, durationTime and extName to the four given values.
        createClickData(eid, key, pkvName, pkv, null, null, null);
    }

    /**
     * Adds a null extList and passes down to the posting form.
     */
    public static void createClickData(String eid, String key, String pkvName, String pkv, String kv, String durationTime, String extName) {
        if ( PatchProxy.proxy(new Object[]{eid, key, pkvName, pkv, kv, durationTime, extName}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eid, key, pkvName, pkv, kv, durationTime, extName, null);
    }
    /**
     * All click-event overloads end here by posting a ClickDataTask with the arguments as given.
     */
    public static void createClickData(String eid, String key, String pkvName, String pkv, String kv, String durationTime, String extName, List<ItemBean> extList) {
        if ( PatchProxy.proxy(new Object[]{eid, key, pkvName, pkv, kv, durationTime, extName, extList}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new ClickDataTask(eid, key, pkvName, pkv, kv, durationTime, extName, extList));
    }

    /**
     *处理遍历类型的点击或者返回数据
     * @param eid
     * @param pkVal
     * @param extList
     */

    public static void createClickData(String eid, String pkVal, List<ItemBean> extList) {
        if ( PatchProxy.proxy(new Object[]{eid, pkVal, extList}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // pkVal fills the pkvName slot and extList is kept; key and the other strings are null.
        createClickData(eid, null, pkVal, null, null, null, null, extList);
    }

    /**
     * Routed through createBackData: pkVal goes into the key slot, duration into durationTime, and
     * kv, pkvName, pkv and extName are null.
     */
    public static void createNoticeBackData(String eid, String duration,String pkVal) {
        if ( PatchProxy.proxy(new Object[]{eid, duration, pkVal}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(eid, pkVal, duration, null, null, null, null);
    }

    /**
     * 通知消息点击
     * @param eid
     * @param pkVal
     */
    public static void createNoticeClickData(String eid, String pkVal,String key) {
        if ( PatchProxy.proxy(new Object[]{eid, pkVal, key}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Argument order is shifted: pkVal fills the key slot and key fills the pkvName slot.
        createClickData(eid, pkVal, key, null, null, null, null);
    }

    /**
     * 通知消息曝光
     * @param eid
     * @param kvKay
     * @param kv
     */
    public static void createNoticeViewData(String eid, String kvKay, String kv,String pkVal) {
        if ( PatchProxy.proxy(new Object[]{eid, kvKay, kv, pkVal}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // kvKay fills the key slot, pkVal the extName slot and kv the trailing kvKey slot; kv, pkv
        // and durationTime stay null.
        createViewData(eid, kvKay, pkVal, null, null, null, kv);
    }

    /**
     * 创建浏览数据
     * @param eid
     * @param pkVal
     * @param key
     * @param kv
     */
    public static void createViewData(String eid, String pkVal, String key, String kv) {
        if ( PatchProxy.proxy(new Object[]{eid, pkVal, key, kv}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // pkVal fills the key slot, key fills extName and kv fills kv; pkv, durationTime and kvKey
        // stay null.
        createViewData(eid, pkVal, key, kv, null, null, null);
    }

    /**
     * Keeps key and extName and nulls the rest.
     */
    public static void createViewData(String eid, String key, String extName) {
        if ( PatchProxy.proxy(new Object[]{eid, key, extName}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(eid, key, extName, null, null, null, null);
    }

    /**
     * pkvName fills the extName slot, not a pkv slot; key and the rest are null.
     */
    public static void createViewData(String eid, String pkvName) {
        if ( PatchProxy.proxy(new Object[]{eid, pkvName}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(eid, null, pkvName, null, null, null, null);
    }

    public static void createViewData(String eid) {
        if ( PatchProxy.proxy(new Object[]{eid}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the event id is set.
        createViewData(eid, null, null, null, null, null, null);
    }

    public static void createViewData(String eid, List<ItemBean> extList) {
        if ( PatchProxy.proxy(new Object[]{eid, extList}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only eid and extList are set; all seven strings are null.
        createViewData(eid, null, null, null, null, null, null, extList);
    }

    /**
     * Synchronized like the posting form it calls, which takes the same class lock again.
     */
    public static synchronized void createViewData(String eid, String key, String extName, String kv, String pkv, String durationTime, String kvKey) {
        if ( PatchProxy.proxy(new Object[]{eid, key, extName, kv, pkv, durationTime, kvKey}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(eid, key, extName, kv, pkv, durationTime, kvKey, null);
    }

    /**
     * All view-event overloads end here by posting a ViewDataTask; the lock is released once the
     * task is queued, before it runs.
     */
    public static synchronized void createViewData(final String eid, final String key, final String extName, final String kv, final String pkv, final String durationTime, final String kvKey, final List<ItemBean> extList) {
        if ( PatchProxy.proxy(new Object[]{eid, key, extName, kv, pkv, durationTime, kvKey, extList}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new ViewDataTask(eid, key, extName, kv, pkv, durationTime, kvKey, extList));
    }

    /**
     * Must run before the events are reported, since it gives DataSDK its first header.
     */
    public static void init(Application application, String appId, String sdkJarVersion,  String sdkServiceVersion, String gameVersion) {
        if( PatchProxy.proxy(new Object[]{application, appId, sdkJarVersion, sdkServiceVersion, gameVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created before the try so the finally block always has a header to pass, even when a
        // setter below throws part way.
        header = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebugEnabled());
            // Registers a HeaderCallback with DataSDK before the header fields are filled.
            DataSDK.initHeader(new HeaderCallback());
            header.setSdkType(sdkType);
            header.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // The base version is appended only when it is 0 or more, and the ROM version only
            // when it is non-null; for example, a base version of -1 and a null version leave os
            // as just rom.name().
            String os = rom.name() + (rom.getBaseVersion() >= 0 ? StringDecoder.decode(new byte[]{},78) + rom.getBaseVersion() : "")
                    + (rom.getVersion() != null ? StringDecoder.decode(new byte[]{},3) + rom.getVersion() : "");
            header.setOs(os);

            Locale locale = application.getResources().getConfiguration().locale;
            header.setLang(locale.getLanguage());
            header.setRegion(locale.getCountry());

            // Short display name of the default zone in standard time, since false ignores
            // daylight saving.
            header.setTimeZone(java.util.TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

            // DeviceInfo values are copied as they stand now; of these, only network is refreshed
            // later, by initHeader.
            header.setImeiMd5(DeviceInfo.imeiMd5);
            header.setImeiSha1(DeviceInfo.imeiSha1);
            header.setImeiSha2(DeviceInfo.imeiSha2);
            header.setUa(DeviceInfo.ua);

            header.setOaid(DeviceInfo.oaid);
            // The appId parameter, not the static field of the same name, is what reaches the
            // header.
            header.setDevAppId(appId);
            header.setSdkJarVersion(sdkJarVersion);
            header.setSdkServiceVersion(sdkServiceVersion);
            header.setClientVersion(gameVersion);

            Logger.e(TAG, StringDecoder2.decode(new byte[]{},192) + application);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // Always attempted, even with a partly filled header; a failure here is also only
                // printed.
                DataSDK.initDataSDK(application, header);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Updates the per-send fields in place on the current header: local time in epoch
     * milliseconds, the current DeviceInfo.network, fuid and sdkType.
     */
    static void initHeader(){
        if(PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    public static void setFuid(long fuid) {
        if(PatchProxy.proxy(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, 12345L is stored as "12345"; the header sees it only at the next initHeader
        // call.
        ReportData.fuid = String.valueOf(fuid);
    }

    public static void startEvent() {
        if(PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Each call starts a new trace in DataSDK and drops the old page queue with everything in
        // it.
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();

        // From here on, header is whatever DataSDK returns, not the HBean that init built.
        header = DataSDK.getHeader();
    }

    public static void startEvent(int sdkType) {
        if(PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();

        header = DataSDK.getHeader();

        // Set after the header is fetched, so the new type reaches the header only at the next
        // initHeader call.
        ReportData.sdkType = sdkType;



    }
}
