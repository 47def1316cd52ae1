/*
 * Immutable pair of a count and an event type, made only through the nested Builder: the private
 * constructor copies the builder's two fields once, so later changes to the builder never reach a
 * bean already built.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A counted event: its number and type. */
public class OneTrackNumBean {
    private final int num;
    private final String eventType;

    private OneTrackNumBean(Builder builder) {
        num = builder.num;
        eventType = builder.eventType;
    }

    public int getNum() {
        return num;
    }

    public String getEventType() {
        return eventType;
    }

    public static class Builder {
        private int num;
        /**
         * Unless eventType is called, a built bean gets this default rather than null.
         */
        private String eventType = "";

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
