/*
 * Single callback that ReportTask calls when it sees its finished flag.
 */
package app.analytics.api;

/** Told once when a polled condition is met. */
public interface ReportCallback {
    void onComplete();
}
