/*
 * Callback with one no-argument method, so a lambda or method reference fits.
 */
package app.cache.feed;

public interface ReadyListener {
    void onReady();
}
