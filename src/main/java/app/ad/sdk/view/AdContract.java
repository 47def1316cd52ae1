/*
 * Groups the ad view callbacks; onClose does nothing until it is overridden.
 */
package app.ad.sdk.view;

/**
 * Callbacks a native ad's data gives to its view.
 */
public interface AdContract {
    interface OnCloseListener {
        default void onClose() {
        }
    }
}
