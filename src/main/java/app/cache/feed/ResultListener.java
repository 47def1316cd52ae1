/*
 * Callback that receives an int, a key, a message and a HashMap of named values.
 */
package app.cache.feed;

import java.util.HashMap;

public interface ResultListener {
    void onResult(int i, String key, String message, HashMap<String,Object> data);
}
