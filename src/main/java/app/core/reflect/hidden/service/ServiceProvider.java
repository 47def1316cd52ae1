/*
 * Contract for a registry: getServiceMap maps each service type to a SparseArray of its
 * implementations, keyed by integer tag.
 */
package app.core.reflect.hidden.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of service implementations: service type to implementations by tag. */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
