/*
 * The file store hands back each stored payload and its app id through this callback.
 */
package com.xiaomi.onetrack.api;

/** Receives the events the file store hands back. */
public interface EventCallback {
    void onEvent(String payload, String appId);
}
