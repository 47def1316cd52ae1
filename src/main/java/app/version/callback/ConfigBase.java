/*
 * Empty marker type; implementing it imposes no method obligations at all.
 */
package app.version.callback;

public interface ConfigBase {
}
