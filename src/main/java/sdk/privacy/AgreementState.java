/*
 * Keeps privacy consent as a PrefsStore boolean that defaults to not agreed. start calls the
 * callback's keyOne at once when consent is stored, and otherwise opens AgreementActivity. reset
 * stores true and close stores false, so the next start takes the matching path.
 */
package sdk.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallano.AgreementActivity;

import app.config.asset.PrefsStore;
import sdk.util.text.codec.strings.ByteArrayDecoder;

/** The privacy consent: stored once agreed; asks for it on the agreement screen while it is not. */
public class AgreementState {
    static final String STORE = "privacy_state";
    static final String KEY_AGREED = "agreed";

    public interface Callback {
        void keyOne();

        void onRejected();
    }

    private static AgreementState holder;

    public Callback keyTwo;

    /**
     * The context argument is not used. A single lazily created instance is shared, and
     * synchronized keeps concurrent first calls on that one object.
     */
    public static synchronized AgreementState getHolder(Context context) {
        if (holder == null) {
            holder = new AgreementState();
        }
        return holder;
    }

    public boolean isAgreed() {
        return PrefsStore.readBoolean(STORE, KEY_AGREED, false);
    }

    /** Runs the callback at once when consent is stored, otherwise shows the agreement screen. */
    public void start(Activity activity, Callback callback) {
        // The callback is stored in keyTwo even when consent is missing, so it stays reachable
        // while the agreement screen is open.
        keyTwo = callback;
        if (isAgreed()) {
            if (callback != null) {
                callback.keyOne();
            }
            return;
        }
        show(activity, 0);
    }

    public void show(Activity activity, int companyIndex) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        // The extra's key comes from ByteArrayDecoder with index 10, and its value is
        // companyIndex; start always passes 0.
        intent.putExtra(ByteArrayDecoder.decode(new byte[]{}, 10), companyIndex);
        activity.startActivity(intent);
    }

    public void reset() {
        PrefsStore.writeBoolean(STORE, KEY_AGREED, true);
    }

    public void close() {
        PrefsStore.writeBoolean(STORE, KEY_AGREED, false);
    }
}
