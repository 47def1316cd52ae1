/*
 * Mutable holder with public fields; a new one has a null slotId and enabled set to false.
 */
package app.core.ads.config;

/** Settings that come with a loaded page: its slot id and whether it is enabled. */
public class PageConfig {
    public String slotId;
    public boolean enabled;
}
