/*
 * Builds an EventPayload from raw strings. The name, category and package name become name,
 * category and source, and createdAt is the current time. The payload text is parsed into data,
 * and the type is read from ConfigManager2, keyed by name and package, with 1 as the last
 * argument.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au77d8u8070u8975u8070_2;
import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070;

public class EventRecord extends EventPayload {
    private static final String logTag = null;

    public EventRecord(String name,String category,String packageName,String payloadStr) {
        try {
            setName(name);
            setSource(packageName);
            setCategory(category);
            setCreatedAt(System.currentTimeMillis());
            // Malformed payload text makes the JSONObject constructor throw. The catch below then
            // logs it, leaving data null and type 0, while name, source, category and createdAt
            // already hold their values.
            setData(new JSONObject(payloadStr));
            setType(ConfigManager2.getInstance().getInt(name, packageName,
                            u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 199), 1));
        }catch (Exception e){
            Logger2.e(u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 96),u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 243) + e.toString());
        }
    }
}
