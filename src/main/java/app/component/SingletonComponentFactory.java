/*
 * Shared stateless factory the container calls to build a DependencyDescriptor from all Component
 * entries it holds plus the global ComponentRegistry.
 */
package app.component;

/**
 * A singleton factory that creates a {@link DependencyDescriptor} from a component container.
 */
final class SingletonComponentFactory implements com.google.firebase.components.ComponentFactory {
    /**
     * Created eagerly, so get returns the same object every time.
     */
    private static final SingletonComponentFactory INSTANCE = new SingletonComponentFactory();

    private SingletonComponentFactory() {
    }

    public static com.google.firebase.components.ComponentFactory get() {
        return INSTANCE;
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return new DependencyDescriptor(
                container.setOf(Component.class), ComponentRegistry.getInstance());
    }
}
