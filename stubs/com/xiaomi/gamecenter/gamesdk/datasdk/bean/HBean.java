package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the data service's report header: the values it was given, by name. */
public class HBean {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private void set(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void setSdkType(int v) { set("sdkType", v); }
    public void setAndroid(String v) { set("android", v); }
    public void setOs(String v) { set("os", v); }
    public void setLang(String v) { set("lang", v); }
    public void setRegion(String v) { set("region", v); }
    public void setTimeZone(String v) { set("timeZone", v); }
    public void setImeiMd5(String v) { set("imeiMd5", v); }
    public void setImeiSha1(String v) { set("imeiSha1", v); }
    public void setImeiSha2(String v) { set("imeiSha2", v); }
    public void setUa(String v) { set("ua", v); }
    public void setOaid(String v) { set("oaid", v); }
    public void setDevAppId(String v) { set("devAppId", v); }
    public void setSdkJarVersion(String v) { set("sdkJarVersion", v); }
    public void setSdkServiceVersion(String v) { set("sdkServiceVersion", v); }
    public void setClientVersion(String v) { set("clientVersion", v); }
    public void setLocalTime(long v) { set("localTime", v); }
    public void setNetwork(String v) { set("network", v); }
    public void setFuid(String v) { set("fuid", v); }

    @Override
    public String toString() {
        return values.toString();
    }
}
