package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the hot-patch runtime's redirect type: no patch is ever installed. */
public interface ChangeQuickRedirect {
}
