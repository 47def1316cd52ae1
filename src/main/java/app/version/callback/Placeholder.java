package app.version.callback;

/**
 * Declares nothing, so any class may implement it without extra code.
 */
public interface Placeholder {
}
