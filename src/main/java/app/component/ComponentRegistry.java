/*
 * Keeps one lazily created registry whose component set callers read only through an unmodifiable
 * view.
 */
package app.component;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A singleton class that maintains a registry of components.
 */
public class ComponentRegistry {
    private final Set<Component> components = new HashSet<>();

    private static volatile ComponentRegistry instance;

    /**
     * Gets the singleton instance of this class.
     *
     */
    public static ComponentRegistry getInstance() {
        // Volatile field plus a re-read under the class lock means racing threads share one
        // instance; the local copy avoids a second volatile read.
        ComponentRegistry localRef = instance;
        if (localRef == null) {
            synchronized (ComponentRegistry.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new ComponentRegistry();
                }
            }
        }
        return localRef;
    }

    ComponentRegistry() {
    }

    Set<Component> getComponents() {
        synchronized (components) {
            // The view tracks later changes to the set; the lock guards creating it, not reads
            // through it.
            return Collections.unmodifiableSet(components);
        }
    }
}
