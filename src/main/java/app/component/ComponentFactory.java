package app.component;

/**
 * A factory that wraps a name and version as a component.
 */
public class ComponentFactory {

    /**
     * Keyed to Component.class, the type SingletonComponentFactory requests from the container.
     */
    public static com.google.firebase.components.Component<?> createComponent(String name, String version) {
        return com.google.firebase.components.Component.intoSet(
                Component.create(name, version), Component.class);
    }

}
