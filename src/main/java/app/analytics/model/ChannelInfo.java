package app.analytics.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A channel account: its id (name), its display name (token) and its session. */
public class ChannelInfo {
    private String name;
    private String token;
    private String session;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("token", token);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
