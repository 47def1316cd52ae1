/*
 * Empty interface declaring no methods, usable only as a type tag.
 */
package app.config.core.common.update.callback.holder;

public interface ValueHolder {
}
