/*
 * Declares one callback method that receives a result passed as a string.
 */
package app.bridge;

public interface ResultCallback {
    void onResult(String jsonResult);
}
