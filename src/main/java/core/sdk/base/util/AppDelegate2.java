package core.sdk.base.util;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public class AppDelegate2 {
    private static final AppDelegate2 instance = new AppDelegate2();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AppDelegate2 getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
