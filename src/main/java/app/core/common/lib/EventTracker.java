/*
 * Counts application events and forwards chosen ones through dispatch to both StatsReporter and
 * AnalyticsTracker. recordEvent is the main entry point: it raises the counters that reportStage
 * turns into one-off milestone events, and it watches for bursts with a short list of timestamps.
 * It also marks a 16-slot ring that storeRecord shares with it under a lock on that array.
 * throttledSend keeps its own time-window counter. isAllowed screens keys before the ring and
 * window logic runs.
 */
package app.core.common.lib;

import android.text.TextUtils;

import com.device.DeviceInfo;
import com.evtelin.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.torvoria.bfs.BaseManager;
import app.core.lib.common.log.Logger;
import app.ads.sdk.wrapper.StatsReporter;
import app.lib.lib.common.common.StringDecoder;
import app.lib.lib.common.common.TextDecoder;

/**
 * 事件打点上报器
 */
public class EventTracker extends BaseManager {

    /**
     * The shared instance is built when the class loads, and getInstance hands back this same
     * object.
     */
    public static final EventTracker INSTANCE = new EventTracker();

    /** recordEvent 调用次数 */
    public int recordCount;

    /** 特定事件的命中次数 */
    public int hitCount;

    /**
     * Holds at most 9 elapsed-realtime readings, because recordEvent appends only while the list
     * is below 9 and replaces the oldest entry once it is full.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    /** ring buffer 写入游标 */
    public int writeIndex;
    /** 最近窗口写入计数 */
    public int windowCount;
    /** 窗口起始时间戳 */
    public long windowStart;

    /**
     * Each slot holds 0 (empty or reset), 1 (written by storeRecord) or 2 (written by
     * recordEvent), and the slot is chosen by writeIndex % 16.
     */
    public final int[] ring = new int[16];

    /**
     * recordEvent and storeRecord keep this equal to the number of ring slots holding 2, and it is
     * reset together with the ring.
     */
    public int failCount;

    // ==================== 单例 ====================

    /**
     * 获取上报器单例实例
     */
    public static EventTracker getInstance() {
        return INSTANCE;
    }

    // ==================== 核心上报方法 ====================

    public void reportStage() {
        // Only exact matches fire, and recordCount rises by one per recordEvent call, so each
        // milestone is sent once; counts above 50 send nothing more.
        switch (recordCount) {
            case 50:
                sendEvent(StringDecoder.decode(new byte[] {}, 244));
                break;
            case 40:
                sendEvent(TextDecoder.decode(new byte[] {}, 29));
                break;
            case 30:
                sendEvent(StringDecoder.decode(new byte[] {}, 123));
                break;
            case 20:
                sendEvent(TextDecoder.decode(new byte[] {}, 49));
                break;
        }

        switch (hitCount) {
            case 30:
                sendEvent(StringDecoder.decode(new byte[] {}, 201));
                break;
            case 20:
                sendEvent(StringDecoder.decode(new byte[] {}, 170));
                break;
            case 10:
                sendEvent(TextDecoder.decode(new byte[] {}, 243));
                break;
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 参数校验：source 非空且不含被排除的关键字
     */
    public final boolean isAllowed(String source) {
        if (TextUtils.isEmpty(source))
            return false;
        // Matching is done on a lowercased copy, so the excluded keywords are found whatever their
        // case.
        String lower = source.toLowerCase();
        return !lower.contains(StringDecoder.decode(new byte[] {}, 246))
                && !lower.contains(StringDecoder.decode(new byte[] {}, 59))
                && !lower.contains(TextDecoder.decode(new byte[] {}, 92));
    }

    /**
     * 失败计数达到阈值时上报
     */
    public final void reportHeartbeat() {
        sendEvent(StringDecoder.decode(new byte[] {}, 198));
        Logger.log(StringDecoder.decode(new byte[] {}, 216), TextDecoder.decode(new byte[] {}, 125));
    }

    /**
     * 记录并上报事件
     * <p>
     * 短时间内连续记录过多时额外上报一次；被允许的事件计入环形缓冲区的失败计数
     * </p>
     *
     * @param eventName 事件名称
     */
    public void recordEvent(String eventName) {
        recordCount++;
        if (eventName.equals(StringDecoder.decode(new byte[] {}, 143))) {
            hitCount++;
        }

        // With nine readings stored, the oldest is compared with now. Example: entries at
        // 1000..1160 and a call at 1170 give 170 ≤ 180, so the list is cleared and the burst event
        // is sent; the current reading is not kept.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long timestamp1 = timestamps.get(0);
                long timestamp2 = DeviceInfo.getElapsedRealtime();
                if ((timestamp2 - timestamp1 ) <= 180) {
                    timestamps.clear();
                    sendEvent(StringDecoder.decode(new byte[] {}, 206));
                } else {
                    // Slides the window by dropping the oldest reading and adding the current one,
                    // so the size stays 9.
                    timestamps.remove(0);
                    timestamps.add(DeviceInfo.getElapsedRealtime());
                }
            }
        } else {
            timestamps.add(DeviceInfo.getElapsedRealtime());
        }

        // Runs after both counters are incremented, so the call that reaches a milestone is the
        // one that reports it.
        reportStage();
        if (isAllowed(eventName)) {
            synchronized (ring) {
                Logger.logPair(StringDecoder.decode(new byte[] {}, 63),
                        StringDecoder.decode(new byte[] {}, 233) + writeIndex + StringDecoder.decode(new byte[] {}, 226) + failCount);
                int pos = writeIndex % 16;
                // failCount grows only when the slot is not already 2, which keeps it equal to the
                // count of 2s. Example: six allowed calls on a fresh ring fill slots 0 to 5,
                // failCount reaches 6, and the heartbeat fires.
                if (ring[pos] != 2) {
                    failCount++;
                }
                ring[writeIndex % 16] = 2;
                writeIndex++;


                Logger.logPair(TextDecoder.decode(new byte[] {}, 179),
                        StringDecoder.decode(new byte[] {}, 237) + writeIndex + TextDecoder.decode(new byte[] {}, 86) + failCount);
                if (failCount >= 6) {
                    reportHeartbeat();
                    writeIndex = 0;
                    failCount = 0;
                    // Zeroes all 16 slots to match failCount = 0, so the count-of-2s rule holds
                    // after a reset.
                    System.arraycopy(new int[16], 0, ring, 0, 16);
                }
            }
        }
    }

    /**
     * 上报普通事件
     *
     * @param eventName 事件名称
     */
    public void sendEvent(String eventName) {
        dispatch(eventName, null);
    }

    /**
     * 上报事件（带额外参数）
     *
     * @param params 事件参数
     */
    public void sendEventWithExtras(Map<String, String> params) {
        dispatch(StringDecoder.decode(new byte[] {}, 103), params);
        Logger.log(StringDecoder.decode(new byte[] {}, 140), TextDecoder.decode(new byte[] {}, 208));
    }

    /**
     * 内部分发方法，处理所有上报渠道
     *
     * @param eventId 事件ID
     * @param extras  额外参数 (可为 null)
     */
    public void dispatch(String eventId, Map<String, String> extras) {
        if (extras != null) {
            // Uses the map form when extras exist; otherwise only the key is reported.
            StatsReporter.reportMap(eventId, extras);
        } else {
            StatsReporter.reportKey(eventId);
        }

        // Failures in the AnalyticsTracker path are swallowed, so the StatsReporter report already
        // made stands and the caller sees no exception.
        try {
            Map<String, Object> bugParams = new HashMap<>();
            // A null extras map still gives AnalyticsTracker an empty map.
            if (extras != null) {
                bugParams.putAll(extras);
            }
            AnalyticsTracker.trackEventWithParams(eventId, bugParams);
        } catch (Exception e) {
        }
    }

    /**
     * 在环形缓冲区中记录一次成功，并回收对应的失败计数
     *
     * @param key 事件标识键
     */
    public void storeRecord(String key) {
        if (isAllowed(key)) {
            synchronized (ring) {
                Logger.logPair(StringDecoder.decode(new byte[] {}, 102), StringDecoder.decode(new byte[] {'z', 'K', 'P', 'N', 'p', 'N', 'C', '/', 'z',
                        'Z', '7', '2', 'm', 'e', '7', 'O', '7', 's', '6', 't', 'w', 'a', 'j', 'L',
                        'o', 'O', 'G', 'P', '6', '7', 'j', 'Q', 'v', '8', 'i', 'L', '5', 'J', 'H',
                        '/', 'i', '/', 'j', 'Y', '5', 'c', 'U', '=', '\n'}, 161) + writeIndex + TextDecoder.decode(new byte[] {}, 176) + failCount);
                int pos = writeIndex % 16;
                // Overwriting a slot that recordEvent set to 2 lowers failCount; writing over 0 or
                // 1 changes nothing.
                if (ring[pos] == 2) {
                    failCount--;
                }
                ring[writeIndex % 16] = 1;
                writeIndex++;
            }
        }
    }

    /**
     * 窗口内次数超限时上报
     */
    public final void flushWindow() {
        sendEvent(TextDecoder.decode(new byte[] {}, 61));
        Logger.log(StringDecoder.decode(new byte[] {}, 183), TextDecoder.decode(new byte[] {}, 86));
    }

    /**
     * 带窗口频控的事件计数
     * <p>
     * 60 秒窗口内超过 100 次时触发上报并重置窗口
     * </p>
     *
     * @param eventKey 事件标识键
     */
    public void throttledSend(String eventKey) {
        if (isAllowed(eventKey)) {
            String msg = TextDecoder.decode(new byte[] {}, 206) + windowCount
                    + TextDecoder.decode(new byte[] {}, 128) + windowStart;
            Logger.logPair(TextDecoder.decode(new byte[] {}, 215), msg);

            long elapsed = DeviceInfo.getElapsedRealtime() - windowStart;
            // A negative gap, such as a clock reset, or a gap over 60000 starts a new window
            // before the current call is counted.
            if (elapsed > 60000 || elapsed < 0) {
                windowStart = DeviceInfo.getElapsedRealtime();
                windowCount = 0;
            }
            windowCount++;

            // The 101st call inside one window resets the window and calls flushWindow, so
            // counting starts again from zero.
            if (windowCount > 100) {
                windowStart = DeviceInfo.getElapsedRealtime();
                windowCount = 0;
                flushWindow();
            }
        }
    }
}
