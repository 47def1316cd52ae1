/*
 * Reads one string value from a content provider, choosing the URI by an integer type code and,
 * for codes 1 and 2, appending the caller's key to it. Only the first row is read, from a column
 * named by a decoded string. A null cursor is logged and gives a null result.
 */
package app.cache.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import strings.core.table.codec.decode.Name;
import strings.core.table.codec.decode.Text;

public class ProviderReader {
    public Context context;
    public ProviderReader(Context context) {
        this.context = context;
    }

    public String queryValue(int type, String key){
        Uri uri = null;
        // Types 1 and 2 append the key to the provider URI; any other type leaves it null
        switch (type) {
            case 0:
                uri = Uri.parse(Name.decode(new byte[]{}, 117));
                break;
            case 1:
                uri = Uri.parse(Text.decode(new byte[]{}, 202) + key);
                break;
            case 2:
                uri = Uri.parse(Name.decode(new byte[]{}, 205)+key);
                break;
            case 4:
                uri = Uri.parse(Text.decode(new byte[]{}, 201));
                break;
            default:
                break;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Codes 0 and 4 also set a URI. Any code outside 0, 1, 2 and 4 passes a null URI to query.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String value = null;
        if (cursor != null) {
            // An empty cursor leaves the value null. The cursor is closed whether or not a row was
            // found.
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(Name.decode(new byte[]{}, 30)));
            }
            cursor.close();
        } else {
            Log.d(Text.decode(new byte[]{}, 151), Name.decode(new byte[]{}, 20));
        }
        return value;
    }
}
