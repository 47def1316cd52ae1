/*
 * Holds one global reporter in a public static field. It stays null until assigned, so readers
 * must check it before reporting.
 */
package app.sdk.base.support.report;

import app.sdk.base.support.report.net.HttpResponse;

/** The event reporter the notice dialogs report through; set by whoever starts analytics. */
public final class ConfigHolder {
    public static HttpResponse reporter;

    private ConfigHolder() {
    }
}
