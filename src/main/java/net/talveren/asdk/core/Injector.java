/*
 * Creates one instance per implementation class on first use and caches it. The two bound
 * interfaces resolve to their implementations, and any other type resolves to itself. Both maps
 * are static and reached only through the synchronized methods, and reset empties the cache so the
 * next lookup builds fresh objects.
 */
package net.talveren.asdk.core;

import java.util.HashMap;
import java.util.Map;

import net.talveren.asdk.core.analytics.performance.IPerformanceManager;
import net.talveren.asdk.core.analytics.performance.PerformanceManager;
import net.talveren.asdk.core.auth.AuthorizerCore;
import net.talveren.asdk.core.auth.IAuthorizer;

/**
 * Hands out one shared instance per type; an interface gets the instance of its implementation.
 */
public final class Injector {

    /**
     * The bindings are fixed in the static block, and reset leaves them as they are.
     */
    private static final Map<Class<?>, Class<?>> sBindings = new HashMap<Class<?>, Class<?>>();
    private static final Map<Class<?>, Object> sInstances = new HashMap<Class<?>, Object>();

    static {
        sBindings.put(IAuthorizer.class, AuthorizerCore.class);
        sBindings.put(IPerformanceManager.class, PerformanceManager.class);
    }

    private Injector() {
    }

    public static synchronized <T> T getInstance(Class<T> type) {
        // For example, getInstance(IAuthorizer.class) and getInstance(AuthorizerCore.class) both
        // resolve to AuthorizerCore, so they share one cached object.
        Class<?> implementation = sBindings.containsKey(type) ? sBindings.get(type) : type;
        Object instance = sInstances.get(implementation);
        if (instance == null) {
            try {
                // The class needs an accessible no-argument constructor. An unbound interface, an
                // abstract class or a missing constructor fails here as an IllegalStateException.
                instance = implementation.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Can't create " + implementation.getName(), e);
            }
            sInstances.put(implementation, instance);
        }
        // The cast checks the cached object against the requested type before returning it.
        return type.cast(instance);
    }

    /**
     * Drops every shared instance, as a new process would start without them.
     */
    public static synchronized void reset() {
        sInstances.clear();
    }
}
