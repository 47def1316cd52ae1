/*
 * A content observer that, on each change notification, re-runs the owner's provider query with
 * its stored type and key and discards the result. A null owner is only logged.
 */
package app.cache.sync;

import android.database.ContentObserver;
import android.util.Log;

import strings.core.table.codec.decode.Name;

public class UriObserver extends ContentObserver {
    public ProviderReader owner;
    public int type;
    public String key;

    public UriObserver(ProviderReader owner, int type, String key) {
        // With no handler, onChange runs directly on the binder thread that delivers it.
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.queryValue(type,key);
        } else {
            Log.e(Name.decode(new byte[]{}, 125), Name.decode(new byte[]{}, 156));
        }
    }
}
