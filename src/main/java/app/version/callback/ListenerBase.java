/*
 * Member-less interface; implementing classes inherit no methods or constants from it.
 */
package app.version.callback;

public interface ListenerBase {
}
