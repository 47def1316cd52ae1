/*
 * Keeps one OAID string per process behind a lazily created singleton and fetches it on demand.
 * getOaid runs under the instance lock and returns the cached value once it is non-empty.
 * Otherwise it tries sources in order: IdUtils when AppInfo.isSupported(), then GmsOaidHelper,
 * then MiuiOaidHelper. Every fetch attempt raises mFailCount, and after three attempts no source
 * is queried again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.EnvUtils;
import com.xiaomi.onetrack.util.IdUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.helpers.GmsOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.MiuiOaidHelper;

import Strings.encrypted.runtime.codec.decoders.ByteArrayDecoder;
import Strings.encrypted.runtime.codec.decoders.StringDecoder;

/**
 * OAID管理类
 *
 */
public class OaidManager {
    private static final String TAG = "";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    volatile private static OaidManager sInstance;

    private volatile boolean mFetching = false;

    private volatile String mOaid = "";

    private final int MAX_FAIL_COUNT = 3;

    /**
     * Number of fetch attempts so far. It is raised on every path that queries a source, even when
     * a value comes back.
     */
    private volatile int mFailCount = 0;

    public static OaidManager getInstance() {
        if (sInstance == null) {
            synchronized (OaidManager.class) {
                if (sInstance == null) {
                    sInstance = new OaidManager();
                }
            }
        }
        return sInstance;
    }

    private boolean isOverFailLimit() {
        return mFailCount >= MAX_FAIL_COUNT;
    }

    /**
     * 调用环境受限时：如果是debug版本，则会抛异常，否则返回空字符串
     */
    public String getOaid(Context context) {
        synchronized (this) {
            if (EnvUtils.isRestricted()) {
                if (Logger2.DEBUG) {
                    throw new IllegalStateException(StringDecoder.adPosition(new byte[]{}, 247));
                } else {
                    Logger2.error(TAG, ByteArrayDecoder.decode(new byte[]{}, 92));
                    return "";
                }
            }
            // The null check also covers a null stored from a source, which then falls through to
            // the attempt limit.
            if (mOaid != null && !mOaid.equals("")) {
                return mOaid;
            }
            // After three attempts, returns whatever is cached, which may be empty or null,
            // without querying anything.
            if (isOverFailLimit()) {
                Logger2.debug(TAG, StringDecoder.adPosition(new byte[]{}, 183));
                return mOaid;
            }

            // When supported, IdUtils is the only source tried, and the GMS and MIUI helpers are
            // skipped even if it returns empty.
            if (AppInfo.isSupported()) {
                mOaid = IdUtils.getOaid(context);
                mFailCount++;
                return mOaid;
            }

            GmsOaidHelper gmsHelper = new GmsOaidHelper();
            String oaidFromGms = gmsHelper.getOaid(context);
            if (oaidFromGms != null && !oaidFromGms.equals("")) {
                mOaid = oaidFromGms;
                mFailCount++;
                return oaidFromGms;
            }

            MiuiOaidHelper miuiOaidHelper = new MiuiOaidHelper();
            String oaidFromMiui = miuiOaidHelper.getOaid(context);
            if (oaidFromMiui != null && !oaidFromMiui.equals("")) {
                mOaid = oaidFromMiui;
                mFailCount++;
                return oaidFromMiui;
            }

            // Every source came back empty: the attempt still counts, and mOaid keeps its earlier
            // value.
            mFailCount++;
            return mOaid;
        }
    }

}
