package com.xiaomi.onetrack.scheduler;

public class SubmitEventTask implements Runnable {
    public final String payload;
    public final String appId;

    public SubmitEventTask(String payload, String appId) {
        this.payload = payload;
        this.appId = appId;
    }

    @Override
    public void run() {
        EventFileStore.saveEvent(payload, appId);
    }
}
