/*
 * A Runnable that fetches, through CloudConfigManager, the config of the one event it was made
 * with.
 */
package com.xiaomi.onetrack.config;

public class FetchTask implements Runnable {
    public final String event;

    public FetchTask(String event) {
        this.event = event;
    }

    @Override
    public void run() {
        CloudConfigManager.fetchConfig(event);
    }
}
