/*
 * One shared instance whose getServerDate builds a new Date from the device clock on every call,
 * with no offset applied.
 */
package app.config.asset;

import java.util.Date;

/** The date the app goes by for server-dated records: the device clock. */
public final class ServerTimeSync {
    private static final ServerTimeSync INSTANCE = new ServerTimeSync();

    public static ServerTimeSync getInstance() {
        return INSTANCE;
    }

    public Date getServerDate() {
        return new Date();
    }
}
