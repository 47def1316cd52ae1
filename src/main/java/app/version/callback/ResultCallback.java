/*
 * Callback that receives a string and an int through one onResult call.
 */
package app.version.callback;

public interface ResultCallback {
    void onResult(String result, int i);
}
