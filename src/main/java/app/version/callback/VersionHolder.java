/*
 * Empty interface with no methods, acting purely as a type marker.
 */
package app.version.callback;

public interface VersionHolder {
}
