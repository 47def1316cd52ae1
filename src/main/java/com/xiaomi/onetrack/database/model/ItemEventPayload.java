/*
 * Builds an event payload from a JSON content string and splits the array stored under the
 * reserved key into separate EventRecord items. The constructor first sets name, source, category
 * and creation time. It then parses the content, stores the whole object as data, reads the type
 * from ConfigManager2 for this name and source (default 0), extracts items from a nested object,
 * and finally removes the reserved array from that object. Any exception is logged, and fields set
 * before the failure stay as they are.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import Strings.obfuscation.runtime.text.decoder.StringDecoder;
import Strings.obfuscation.runtime.text.decoder.ByteArrayDecoder;

public class ItemEventPayload extends EventPayload {
    private static final String TAG = null;
    /**
     * Stays null unless parseItems finds a non-empty reserved array; callers must handle null.
     */
    private List<EventRecord> items = null;

    public ItemEventPayload(String name, String category, String source, String content) {
        try {
            this.setName(name);
            this.setSource(source);
            this.setCategory(category);
            this.setCreatedAt(System.currentTimeMillis());
            JSONObject dataObject = new JSONObject(content);
            // getJSONObject throws if this key is missing or does not hold an object, which skips
            // every later step.
            JSONObject jsonObject = dataObject.getJSONObject(StringDecoder.decode(new byte[]{}, 115));
            this.setData(dataObject);
            this.setType(ConfigManager2.getInstance().getInt(name, source, StringDecoder.decode(new byte[]{}, 112), 0));
            // Items must be parsed before removeReserved, since the removal deletes the array they
            // are read from.
            this.parseItems(jsonObject);
            this.removeReserved(jsonObject);
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 74) + e.toString());
        }

    }

    private void removeReserved(JSONObject object) {
        if (object != null) {
            if (object.has(EventPayload.PayloadKeys.reserved)) {
                object.remove(EventPayload.PayloadKeys.reserved);
            }

        }
    }

    public List<EventRecord> getItems() {
        return this.items;
    }

    /**
     * Turns each non-empty entry of the reserved array into one EventRecord. If an entry contains
     * one fixed string but not a second one, a random UUID is appended after one of two
     * separators, chosen by whether a third fixed string is present. Those entries then differ
     * from each other even when their source text is the same.
     */
    public void parseItems(JSONObject data) {
        if (data != null) {
            try {
                JSONArray jsonArray = data.optJSONArray(EventPayload.PayloadKeys.reserved);
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<EventRecord> itemList = new ArrayList();

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        String itemStr = jsonArray.optString(i);
                        if (!TextUtils.isEmpty(itemStr)) {
                            if (itemStr.contains(ByteArrayDecoder.decode(new byte[]{107, 117, 75, 76, 112, 99, 83, 103, 106, 118, 97, 102, 47, 112, 72, 56, 108, 98, 118, 89, 116, 57, 111, 61, 10}, 243)) && !itemStr.contains(StringDecoder.decode(new byte[]{},
                                    27))) {
                                if (itemStr.contains(ByteArrayDecoder.decode(new byte[]{},
                                        38))) {
                                    itemStr = itemStr + StringDecoder.decode(new byte[]{},
                                            17) + UUID.randomUUID().toString();
                                } else {
                                    itemStr = itemStr + ByteArrayDecoder.decode(new byte[]{},
                                            26) + UUID.randomUUID().toString();
                                }
                            }

                            // Fields are mapped across: the record's category gets the payload
                            // name, data gets the source, source gets the category, and name gets
                            // the entry text.
                            EventRecord itemRecord = new EventRecord();
                            itemRecord.setCategory(this.getName());
                            itemRecord.setData(this.getSource());
                            itemRecord.setTimestamp(this.getCreatedAt());
                            itemRecord.setSource(this.getCategory());
                            itemRecord.setName(itemStr);
                            itemList.add(itemRecord);
                        }
                    }

                    // items is replaced only when the array has entries, so an array holding only
                    // empty strings yields an empty list rather than null.
                    this.items = itemList;
                }
            } catch (Throwable e) {
                Logger2.info(ByteArrayDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{},
                        95) + e.getMessage());
            }

        }
    }
}
