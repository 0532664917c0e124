package app.component;

import d4.aUX;

/**
 * A factory that wraps a name and version as a component.
 */
public class ComponentFactory {

    /**
     * Keyed to Component.class, the type SingletonComponentFactory requests from the container.
     */
    public static aUX<?> createComponent(String name, String version) {
        return aUX.default__2(
                Component.create(name, version), Component.class);
    }

}
