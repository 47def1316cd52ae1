/*
 * Callback with one method that receives an error as a String.
 */
package app.cache.feed;

public interface ErrorListener {
    void onError(String error);
}
