/*
 * Mutable holder of a channel account's uid, nickname and session; each field is set and read on
 * its own and stays null until set.
 */
package app.analytics.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A channel account: its id, its display name and its session. */
public class ChannelInfo {
    private String uid;
    private String nickname;
    private String session;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public String toString() {
        // Builds fresh JSON text on each call, with uid under "name" and nickname under "token";
        // the session is not written, and a null field is left out because JSONObject.put removes
        // the key for a null value.
        JSONObject json = new JSONObject();
        try {
            json.put("name", uid);
            json.put("token", nickname);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
