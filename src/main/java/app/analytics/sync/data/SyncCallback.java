package app.analytics.sync.data;

/** Callback type a {@code SyncManager.load} takes. */
public interface SyncCallback {
}
