/*
 * Abstract Runnable base: subclasses supply run, so any subclass can be handed to an executor.
 */
package app.image.loader.disk.task;

/** Base of the image loader's background tasks. */
public abstract class StringLookup implements Runnable {
    @Override
    public abstract void run();
}
