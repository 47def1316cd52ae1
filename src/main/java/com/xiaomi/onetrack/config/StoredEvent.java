/*
 * Plain holder for one event read back from storage: name, JSON extras, a priority derived from
 * those extras, a timestamp and a data string, with a toString that joins all five for logging.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import guard.text.codec.runtime.decoder.StringDecoder;
import guard.text.codec.runtime.decoder.ByteArrayDecoder;

public class StoredEvent {
    public String eventName;
    public JSONObject extras;
    public long priority;
    public long timestamp;
    public String data;

    @Override
    public String toString() {
        return ByteArrayDecoder.decode(new byte[]{},196) + eventName + '\'' + ByteArrayDecoder.decode(new byte[]{},27)
                + priority + ByteArrayDecoder.decode(new byte[]{},5) + timestamp + StringDecoder.decode(new byte[]{},23) + data
                + '\'' + ByteArrayDecoder.decode(new byte[]{},70) + extras + '\'' + '}';
    }
}
