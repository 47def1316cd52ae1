/*
 * Contract for sending a named event together with its string values, given a context.
 */
package app.sdk.base.support.report.net;

import android.content.Context;

import java.util.HashMap;

/** Receives the app's events with their values. */
public interface HttpResponse {
    void report(Context context, String event, HashMap<String, String> values);
}
