package app.bridge;

import java.util.HashMap;

public class SettingsStore {
    public void loadSettings(HashMap<String, String> map)
    {
        throw null;
    }
    public String getSetting()
    {
        throw null;
    }

    public int getStatus()
    {
        throw null;
    }
}
