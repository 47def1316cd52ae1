/*
 * Immutable page-view event. A Builder collects the page name, event name and event id, each
 * setter returning the builder for chaining, and build copies them into a new bean. Fields never
 * set stay null.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A page-view event for the tracking code: the page, its event name and its event id. */
public class OneTrackEventBean {
    private final String curpageName;
    private final String curpageEventName;
    private final String curpageEventId;

    /**
     * Values are copied at build time, so later builder changes never reach beans already built.
     */
    private OneTrackEventBean(Builder builder) {
        this.curpageName = builder.curpageName;
        this.curpageEventName = builder.curpageEventName;
        this.curpageEventId = builder.curpageEventId;
    }

    public String getCurpageName() {
        return curpageName;
    }

    public String getCurpageEventName() {
        return curpageEventName;
    }

    public String getCurpageEventId() {
        return curpageEventId;
    }

    @Override
    public String toString() {
        // A null field prints as "null".
        return "OneTrackEventBean{curpageName=" + curpageName + ", curpageEventName=" + curpageEventName
                + ", curpageEventId=" + curpageEventId + "}";
    }

    /**
     * A builder may be reused: each build gives a new bean from its current values.
     */
    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String curpageName) {
            this.curpageName = curpageName;
            return this;
        }

        public Builder curpageEventName(String curpageEventName) {
            this.curpageEventName = curpageEventName;
            return this;
        }

        public Builder curpageEventId(String curpageEventId) {
            this.curpageEventId = curpageEventId;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
