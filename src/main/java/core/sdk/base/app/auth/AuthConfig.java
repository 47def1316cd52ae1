package core.sdk.base.app.auth;

import sdk.game.common.app.store.SyncManager;
import sdk.privacy.AgreementState;

/**
 * Whether the player must sign in for real-name checks (the app's setting {@code auth_required}), and whether the
 * privacy agreement is done (its stored consent).
 */
public class AuthConfig {
    private static final AuthConfig instance = new AuthConfig();

    public static AuthConfig getInstance() {
        return instance;
    }

    public boolean isAuthRequired() {
        return Boolean.parseBoolean(SyncManager.getDefault().getString("auth_required"));
    }

    public boolean isPrivacyDone() {
        return AgreementState.getHolder(null).isAgreed();
    }
}
