/*
 * Uploads cached analytics events in batches and processes each server reply. uploadPending takes
 * batches from EventStore for one priority, and uploadData turns each into JSON text, gzips it,
 * AES-encrypts it and posts it through HttpHelper. handleResponse then reads the reply's code, and
 * a batch is deleted from the store only after its upload succeeds. The single instance comes from
 * Holder, and send passes scheduling requests to a NetworkRetryHandler that runs on a background
 * HandlerThread started when the instance is built.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.security.AesCrypto;
import com.xiaomi.onetrack.security.ConfigManager;
import com.xiaomi.onetrack.security.HexCodec;
import com.xiaomi.onetrack.util.Config;
import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import stringcrypt.runtime.runtime.decoder.decoder.StringDecoder;
import stringcrypt.runtime.runtime.decoder.ByteArrayDecoder;

public class UploadManager {
    public static final String TAG_UPLOAD = null;
    public static final String TAG_RESPONSE = null;
    public static final String TAG_COMPRESS = null;
    private static final String TAG_ENCRYPT = null;
    private static final String TAG_ERROR = null;
    private static final String TAG_SEND = null;
    /**
     * Built once in initHandler and only read afterwards; send checks it for null before
     * scheduling.
     */
    private NetworkRetryHandler handler;

    /**
     * Delegates to the private constructor, so anything that holds an AccessMarker can build an
     * instance; Holder passes null.
     */
    public UploadManager(AccessMarker marker) {
        this();
    }

    public static UploadManager getInstance() {
        return UploadManager.Holder.getInstance();
    }

    /**
     * The thread must be started before getLooper is called, because only a started HandlerThread
     * has a looper to give the handler.
     */
    private void initHandler() {
        HandlerThread thread = new HandlerThread(ByteArrayDecoder.decode(new byte[0], 244));
        thread.start();
        this.handler = new NetworkRetryHandler(thread.getLooper());
    }

    private UploadManager() {
        this.initHandler();
    }

    /**
     * Synchronized so that scheduling requests from different threads reach the handler one at a
     * time.
     */
    public synchronized void send(int priority, boolean force) {
        if (this.handler != null) {
            this.handler.schedule(priority, force);
        } else {
            Logger2.error(StringDecoder.decode(new byte[0], 18), ByteArrayDecoder.decode(new byte[0], 230));
        }

    }

    /**
     * Returns true only for code 0, which also saves the reply as cloud config. For -3 it asks
     * ConfigManager to fetch config again and still returns false, so the batch stays stored. JSON
     * parse errors also give false.
     */
    private boolean handleResponse(String response) {
        boolean success = false;

        try {
            JSONObject json = new JSONObject(response);
            // optInt returns 0 when the key is missing, so a JSON object without this field counts
            // as success.
            int code = json.optInt(ByteArrayDecoder.decode(new byte[0], 106));
            if (code == 0) {
                Logger2.debug(StringDecoder.decode(new byte[0], 175), StringDecoder.decode(new byte[0], 102));
                CloudConfigManager.saveConfigAsync(json);
                success = true;
            } else if (code == -3) {
                Logger2.error(ByteArrayDecoder.decode(new byte[]{102, 65, 120, 103, 68, 50, 52, 75, 98, 120, 49, 89, 78, 108, 69, 52, 86, 106, 77, 61, 10}, 41), StringDecoder.decode(new byte[0], 200));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(ByteArrayDecoder.decode(new byte[]{73, 49, 77, 47, 85, 68, 70, 86, 77, 69, 73, 72, 97, 81, 53, 110, 67, 87, 119, 61, 10}, 118), StringDecoder.decode(new byte[0], 169) + code);
            }
        } catch (Exception e) {
            Logger2.error(ByteArrayDecoder.decode(new byte[0], 32), StringDecoder.decode(new byte[0], 69), e);
        }

        return success;
    }

    /**
     * Returns false only when an upload fails, which leaves that batch in the store for a later
     * pass. A null query result or a final batch ends the loop with true.
     */
    public boolean uploadPending(int priority) {
        Logger2.debug(ByteArrayDecoder.decode(new byte[0], 75), StringDecoder.decode(new byte[0], 121));

        // Upload batches until the store reports the last one.
        while (true) {
            CacheRecord record = EventStore.getInstance().queryEvents(priority);
            if (record == null) {
                Logger2.debug(StringDecoder.decode(new byte[0], 60), StringDecoder.decode(new byte[0], 180) + priority);
                return true;
            }

            ArrayList<Long> ids = record.ids;
            boolean uploaded = this.uploadData(record.events);
            Logger2.debug(ByteArrayDecoder.decode(new byte[0], 232), ByteArrayDecoder.decode(new byte[0], 190) + uploaded);
            if (!uploaded) {
                return false;
            }

            // If no rows were deleted, the loop stops here, because querying again would probably
            // return the same batch and send it again.
            if (EventStore.getInstance().deleteByIds(ids) == 0) {
                Logger2.error(StringDecoder.decode(new byte[0], 223), StringDecoder.decode(new byte[0], 234), new Throwable());
                return true;
            }

            if (record.lastBatch) {
                break;
            }
        }

        Logger2.debug(ByteArrayDecoder.decode(new byte[0], 92), StringDecoder.decode(new byte[0], 243) + priority);
        return true;
    }

    /**
     * Any exception gives false, including one from body.length when gzip has returned null and
     * encrypt has passed that null on. An empty reply also gives false.
     */
    private boolean uploadData(JSONArray events) {
        boolean success = false;

        try {
            String url = Config.getInstance().getUploadUrl();
            String payload = events.toString();
            Logger2.debug(StringDecoder.decode(new byte[0], 176), StringDecoder.decode(new byte[0], 140) + payload);
            byte[] body = this.encrypt(gzip(payload));
            Logger2.debug(StringDecoder.decode(new byte[0], 182), StringDecoder.decode(new byte[0], 208) + payload.length() + StringDecoder.decode(new byte[0], 44) + body.length);
            String response = HttpHelper.sendBytes(url, body);
            Logger2.debug(ByteArrayDecoder.decode(new byte[0], 122), StringDecoder.decode(new byte[0], 1) + response);
            if (!TextUtils.isEmpty(response)) {
                success = this.handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(ByteArrayDecoder.decode(new byte[0], 82), StringDecoder.decode(new byte[0], 123), e);
        }

        return success;
    }

    /**
     * Returns the gzip bytes, or null if writing fails. The finally block closes both streams on
     * either path, including after the return inside try.
     */
    private static byte[] gzip(String text) {
        GZIPOutputStream gzipStream = null;
        ByteArrayOutputStream byteStream = null;

        byte[] result;
        try {
            // Sizes the buffer to the uncompressed byte length, so it never has to grow, because
            // compressed text is usually smaller.
            byteStream = new ByteArrayOutputStream(text.getBytes(ByteArrayDecoder.decode(new byte[0], 31)).length);
            gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(text.getBytes(StringDecoder.decode(new byte[0], 124)));
            // finish writes the gzip trailer, so it must run before toByteArray, or the returned
            // data would be cut short.
            gzipStream.finish();
            return byteStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[0], 221), ByteArrayDecoder.decode(new byte[0], 241) + e.toString());
            result = null;
        } finally {
            IoUtil.closeQuietly(byteStream);
            IoUtil.closeQuietly(gzipStream);
        }

        return result;
    }

    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger2.error(StringDecoder.decode(new byte[0], 190), ByteArrayDecoder.decode(new byte[0], 95));
            return null;
        } else {
            // The key comes from the first token, decoded from hex, so every upload uses whatever
            // key ConfigManager currently holds.
            String token = ConfigManager.getInstance().getTokens()[0];
            byte[] key = HexCodec.fromHex(token);
            return AesCrypto.encrypt(data, key);
        }
    }

    public static class Holder {
        /**
         * The instance is created when Holder is first loaded, which happens on the first
         * getInstance call, and class loading makes that creation run only once.
         */
        private static final UploadManager INSTANCE = new UploadManager(null);

        private Holder() {
        }

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }
}
