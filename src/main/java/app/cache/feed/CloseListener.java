/*
 * Callback with one no-argument method, implementable as a lambda.
 */
package app.cache.feed;

public interface CloseListener {
    void onClose();
}
