package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the hot-patch runtime: it answers that no patch is present, so the original code runs. */
public final class PatchProxy {
    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        // Ignores redirect, unlike Robust, which dispatches to an installed patch.
        return new PatchProxyResult();
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return a(args, target, redirect, isStatic, methodNumber, paramTypes, returnType);
    }
}
