/*
 * Keeps the latest ChannelInfo passed to submit, which is null before the first submit. Both
 * methods synchronize on the single instance, so a reader sees the most recent submit.
 */
package sdkcore.platform.channel.platform;

import app.analytics.model.ChannelInfo;

/** The channel account of the signed-in player. */
public class AccountStore {
    private static final AccountStore instance = new AccountStore();

    private ChannelInfo account;

    public static AccountStore getInstance() {
        return instance;
    }

    public synchronized void submit(ChannelInfo info) {
        account = info;
    }

    public synchronized ChannelInfo getAccount() {
        return account;
    }
}
