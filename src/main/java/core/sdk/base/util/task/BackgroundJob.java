package core.sdk.base.util.task;

/** Work run off the main thread. */
public interface BackgroundJob {
    void execute();
}
