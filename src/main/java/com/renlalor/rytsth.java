/*
 * Gives native code a set of static entry points into the social manager. Eight native methods are
 * declared whose bodies live in native code. The remaining static methods each fetch the
 * SocialManager singleton and pass their arguments through in the same order, returning its result
 * where there is one. No state is kept here; all of it lives in the manager.
 */
package com.renlalor;

import com.e.social.SocialManager;

import java.util.HashMap;

/**
 * Bridge between native code and the social SDK.
 */
public final class rytsth {

    /**
     * Calling any of these native methods before a library that binds them is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void BVmgMExTVYiCTb(final int index, final HashMap<String, String> map);

    public static native void tiOEcQfCDEcmSbDtQrLD(final int index, final int value);

    public static native void LMuIAA(final int index, final HashMap<String, String> map);

    public static native void KgEDjMihU(final HashMap<String, String> map);

    public static native void XFYwYtKK(final HashMap<String, String> map);

    public static native void SJpNUEhWRwIJVMrXv(final int index, final HashMap<String, String> map);

    public static native void knGlyupRMgNtdiWmCIA(final int index, final HashMap<String, String> map);
    
    public static native void bFQRCyxJHi(final HashMap<String, String> map);

    /**
     * The singleton is fetched again on each call rather than cached, so these wrappers follow
     * whatever instance getInstance returns at that moment.
     */
    public static boolean inviteEnable2(final HashMap<String, String> map) {
        return SocialManager.getInstance().inviteEnable(map);
    }
    
    /**
     * Unlike login2, this overload also passes a login type for the given index.
     */
    public static void loginWithType(final int index, final int loginType) {
        SocialManager.getInstance().login(index, loginType);
    }
    
    public static void invite2(final HashMap<String, String> map) {
        SocialManager.getInstance().invite(map);
    }
    
    public static boolean isLogined2(final int index) {
        return SocialManager.getInstance().isLogined(index);
    }
    
    public static void setUserInfo2(final int index, final HashMap<String, String> map) {
        SocialManager.getInstance().setUserInfo(index, map);
    }
    
    public static void logout2(final int index) {
        SocialManager.getInstance().logout(index);
    }
    
    public static void updateUserInfo2(final int index, final int subType) {
        SocialManager.getInstance().updateUserInfo(index, subType);
    }
    
    public static boolean isSupportSocialAgent2(final int index) {
        return SocialManager.getInstance().isSupportSocialAgent(index);
    }
    
    public static void launchMiniProgram(final int index, final String userName, final String param) {
        SocialManager.getInstance().launchMiniProgram(index, userName, param);
    }
    
    /**
     * Maps to askPeopleForSomething with the arguments in the same order.
     */
    public static void askUser(final int requestCode, final String[] permissions, final String title, final String data, final int socialType) {
        SocialManager.getInstance().askPeopleForSomething(requestCode, permissions, title, data, socialType);
    }
    
    public static boolean isInited2(final int index) {
        return SocialManager.getInstance().isInited(index);
    }
    
    public static void login2(final int index) {
        SocialManager.getInstance().login(index);
    }
    
    /**
     * Both the Android and iOS locations are passed on; choosing between them is left to the
     * manager.
     */
    public static void launchPage2(final int index, final String androidLocation, final String iOSLocation) {
        SocialManager.getInstance().launchPage(index, androidLocation, iOSLocation);
    }
    
    public static void openApplication2(final int index) {
        SocialManager.getInstance().openApplication(index);
    }
    
    /**
     * Returns the manager's map directly; no copy is made here, and the same holds in
     * getLoginResult2.
     */
    public static HashMap<String, String> getUserInfo2(final int index) {
        return SocialManager.getInstance().getUserInfo(index);
    }
    
    public static void share2(final HashMap<String, String> map) {
        SocialManager.getInstance().share(map);
    }
    
    public static HashMap<String, String> getLoginResult2(final int index) {
        return SocialManager.getInstance().getLoginResult(index);
    }
    
    /**
     * Has an empty body.
     */
    public static void noOp() {
    }
}
