package com.xiaomi.onetrack.scheduler;

/** Marks the constructor the singleton holder uses. */
public final class AccessMarker {
    private AccessMarker() {
    }
}
