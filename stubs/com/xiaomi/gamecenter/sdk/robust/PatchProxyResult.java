package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the hot-patch runtime's result: a (isSupported) and b (result) under both names. */
public class PatchProxyResult {
    public boolean a;
    public Object b;
    public boolean isSupported;
    public Object result;
}
