/*
 * Declares no methods, so implementers gain only this type and nothing else.
 */
package app.version.callback;

public interface BaseCallback {
}
