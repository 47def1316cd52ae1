package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the real-name service's verify-id answer. */
public class MessageVerifyId {
    private final int code;
    private final boolean identified;
    private final String extraInfo;

    public MessageVerifyId(JSONObject json) throws JSONException {
        code = json.getInt("code");
        identified = json.optBoolean("identified");
        extraInfo = json.optString("extraInfo");
    }

    public int getCode() {
        return code;
    }

    public boolean isIdentified() {
        return identified;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
