/*
 * Holds a fixed status code and its own copy of string settings. The settings can be copied into a
 * caller's map or serialized as a JSON object string.
 */
package app.bridge;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingsStore {
    private final HashMap<String, String> settings = new HashMap<>();
    private final int status;

    public SettingsStore() {
        this(0, new HashMap<String, String>());
    }

    public SettingsStore(int status, HashMap<String, String> settings) {
        this.status = status;
        // Entries are copied, so later changes to the caller's map do not reach this store.
        this.settings.putAll(settings);
    }

    public void loadSettings(HashMap<String, String> map)
    {
        // Copies every stored entry into the caller's map, replacing any value already held under
        // the same key.
        map.putAll(settings);
    }
    public String getSetting()
    {
        return new JSONObject(settings).toString();
    }

    public int getStatus()
    {
        return status;
    }
}
