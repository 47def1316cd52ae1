package com.xiaomi.gamecenter.sdk.anti.bean;

/** Stand-in for the anti-addiction service's player. */
public class UserInfo {
    private final String uid;
    private final String openId;
    private final String session;
    private String extraInfo;
    private boolean identified;

    public UserInfo(String uid, String openId, String session) {
        this.uid = uid;
        this.openId = openId;
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIdentified(boolean identified) {
        this.identified = identified;
    }

    public boolean isIdentified() {
        return identified;
    }
}
