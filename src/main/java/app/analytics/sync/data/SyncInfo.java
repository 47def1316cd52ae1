package app.analytics.sync.data;

/** Set-up data a {@code SyncManager.load} takes. */
public class SyncInfo {
}
