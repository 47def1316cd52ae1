/*
 * One process-wide instance holds a single replaceable Runnable; openExitGame runs it and returns
 * whether one was set.
 */
package app.cache.sync2;

/** Hook for the game's "open exit game" action: runs the callback the channel registered. */
public class LifecycleBridge {
    private static final LifecycleBridge instance = new LifecycleBridge();

    private Runnable openExitGameCallback;

    public static LifecycleBridge getInstance() {
        return instance;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public boolean openExitGame() {
        // The field is read once into a local, so the null check and the run use the same callback
        // even if a new one is set in between.
        Runnable callback = openExitGameCallback;
        if (callback == null) {
            return false;
        }
        callback.run();
        return true;
    }
}
