/*
 * Callback contract that receives a single string value through accept.
 */
package app.config.core.common.update.callback.holder;

public interface AppHolder {
    void accept(String value);
}
