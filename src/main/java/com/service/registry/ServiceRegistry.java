/*
 * Exposes a fixed map from service interface to implementations keyed by integer index. The map is
 * filled once when the class loads, with one implementation at index 0 for each of two interfaces.
 */
package com.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.reflect.hidden.service.ServiceProvider;
import app.core.reflect.hidden.service.vendor.EventReporter;
import app.ads.sdk.lifecycle.SdkLifecycle;
import app.analytics.impl.SdkServiceImpl;

public final class ServiceRegistry implements ServiceProvider {
    
    // Service interface -> implementations by index
    private static final HashMap<Class, SparseArray<Object>> services;

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the shared static map itself, so changes by one caller are seen by every caller.
        return ServiceRegistry.services;
    }
    
    static {
        services = new HashMap<Class, SparseArray<Object>>();
        final SparseArray<Object> reporters = new SparseArray<Object>();
        reporters.put(0, new SdkServiceImpl());
        ServiceRegistry.services.put(EventReporter.class, reporters);
        final SparseArray<Object> lifecycles = new SparseArray<Object>();
        // Fully qualified because it is a different class from the imported SdkServiceImpl used at
        // index 0 for reporters.
        lifecycles.put(0, new app.bridge.SdkServiceImpl());
        ServiceRegistry.services.put(SdkLifecycle.class, lifecycles);
    }
}
