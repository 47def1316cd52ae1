/*
 * Single-method callback, onFinish, taking no arguments and returning nothing.
 */
package app.version.callback;

public interface FinishListener {
    void onFinish();
}
