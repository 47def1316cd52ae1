/*
 * Immutable value object for one ad event. Its ten fields are set once by the constructor and
 * exposed through getters. toString renders all ten fields as a JSON object, using the field names
 * as keys.
 */
package app.records.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad event posted on the EventBus for the game activity: eventType 0 is a click,
 * 3 a finished show whose status is 0 on success.
 */
public class JsonRecord {
    private final int eventType;
    private final String code;
    private final String adType;
    private final int status;
    private final String position;
    private final String title;
    private final int width;
    private final String link;
    private final String value;
    private final boolean enabled;

    public JsonRecord(int eventType, String code, String adType, int status, String position,
                      String title, int width, String link, String value, boolean enabled) {
        this.eventType = eventType;
        this.code = code;
        this.adType = adType;
        this.status = status;
        this.position = position;
        this.title = title;
        this.width = width;
        this.link = link;
        this.value = value;
        this.enabled = enabled;
    }

    public int getEventType() {
        return eventType;
    }

    public String getCode() {
        return code;
    }

    public String getAdType() {
        return adType;
    }

    public int getStatus() {
        return status;
    }

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public String getLink() {
        return link;
    }

    public String getValue() {
        return value;
    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null string field is left out of the output, because JSONObject.put with a null
            // value removes the key. The JSONException is declared by put and must be caught, even
            // though these literal keys and int or boolean values do not raise it.
            json.put("eventType", eventType).put("code", code).put("adType", adType).put("status", status)
                    .put("position", position).put("title", title).put("width", width).put("link", link)
                    .put("value", value).put("enabled", enabled);
        } catch (JSONException ignored) {
        }
        // The output looks like {"eventType":3,"code":...,"enabled":true}, with entries in the
        // order the JSONObject implementation keeps.
        return json.toString();
    }
}
