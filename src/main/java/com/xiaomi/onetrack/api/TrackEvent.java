/*
 * Immutable record of one API event: name, app id, channel, two extra ids and a timestamp. All are
 * fixed at construction and exposed through getters only. No field is checked, so nulls pass
 * through as given.
 */
package com.xiaomi.onetrack.api;

/** An event handed in through the API with its own app id, channel, time and extra ids. */
public class TrackEvent {
    private final String name;
    private final String appId;
    private final String channel;
    private final String extraOne;
    private final String extraTwo;
    private final long timestamp;

    /**
     * The five strings are stored in parameter order; the two extra ids are easy to swap at a call
     * site.
     */
    public TrackEvent(String name, String appId, String channel, String extraOne, String extraTwo, long timestamp) {
        this.name = name;
        this.appId = appId;
        this.channel = channel;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtraOne() {
        return extraOne;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
