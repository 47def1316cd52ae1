/*
 * Refetches one event's config, and in the finally block takes the event out of the scheduled
 * refreshes even when the fetch throws, so a later reply can schedule it again.
 */
package com.xiaomi.onetrack.config;

/** Refetches the config of one event the upload reply marked as newer, then lets it be scheduled again. */
public class ResultTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String event;

    public ResultTask(CloudConfigManager.ConfigHandler handler, String event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            CloudConfigManager.fetchConfig(event);
        } finally {
            CloudConfigManager.getScheduledRefreshes().remove(event);
        }
    }
}
