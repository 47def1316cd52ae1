package core.sdk.plugin.auth;

/** Whether the sign-in screen's class is in the app. */
public class ClassChecker {
    public static final String LOGIN_CLASS = "com.login.LoginActivity";

    public static boolean isClassPresent() {
        try {
            Class.forName(LOGIN_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
