/*
 * Holds one tracked event as a mutable record with a name, category, source, type, timestamp, data
 * string, retry count, database id and send status. Category, source and data start as empty
 * strings, retry count starts at zero, and status starts at STATUS_NEW. No method in the class
 * changes status. isValid accepts a record only when name, category and source are all non-empty.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import Strings.obfuscation.runtime.text.decoder.StringDecoder;
import Strings.obfuscation.runtime.text.decoder.ByteArrayDecoder;

public class EventRecord {
    /**
     * Possible values of status; the class itself only ever assigns STATUS_NEW.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;

    private static final String TAG = null;
    private int type;
    private String name;
    private long timestamp;
    private String category = "";
    private String source = "";
    private int retryCount = 0;
    private String data = "";
    /**
     * Database row id; zero until setId is called.
     */
    private int id;
    private int status = STATUS_NEW;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getData() {
        return this.data;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSource() {
        return this.source;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Category and source default to empty strings, so both must be set explicitly, along with a
     * name, to pass. For example, a record with only setName("x") returns false.
     */
    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats null as empty, so a null name also fails here.
            if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.category) && !TextUtils.isEmpty(this.source)) {
                return true;
            }
        } catch (Exception e) {
            // Any exception is logged and the method falls through to false.
            Logger2.info(StringDecoder.decode(new byte[]{},
                    180), ByteArrayDecoder.decode(new byte[]{}, 238) + e.getMessage());
        }

        return false;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
