package core.sdk.base.app.auth;

/** Whether the player must sign in for real-name checks, and whether the privacy agreement is done. */
public class AuthConfig {
    private static final AuthConfig instance = new AuthConfig();

    private boolean authRequired;
    private boolean privacyDone;

    public static AuthConfig getInstance() {
        return instance;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    public boolean isPrivacyDone() {
        return privacyDone;
    }

    public void setPrivacyDone(boolean privacyDone) {
        this.privacyDone = privacyDone;
    }
}
