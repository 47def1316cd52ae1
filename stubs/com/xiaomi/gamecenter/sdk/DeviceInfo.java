package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center service's device values: no phone identifiers are read. */
public class DeviceInfo {
    public static String imeiMd5 = "";
    public static String imeiSha1 = "";
    public static String imeiSha2 = "";
    public static String ua = String.valueOf(System.getProperty("http.agent"));
    public static String oaid = "";
    public static String network = "";
}
