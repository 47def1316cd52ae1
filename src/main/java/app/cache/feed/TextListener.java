/*
 * Callback with one method that receives a String of text.
 */
package app.cache.feed;

public interface TextListener {
    void onText(String text);
}
