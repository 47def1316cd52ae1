/*
 * Contract for reading the current paid amount and for recording a new amount.
 */
package app.core.sdk.wrapper.config.api;

/** An outside keeper of the month's paid amount. */
public interface ConfigCallback {
    int getCount();

    void record(int amount);
}
