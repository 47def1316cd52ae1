/*
 * Marker interface without members, serving only to tag implementing classes.
 */
package app.version.callback;

public interface ConfigHolder {
}
