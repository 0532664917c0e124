package app.component;

import d4.CoM8;
import d4.LPT9;

/**
 * A singleton factory that creates a {@link DependencyDescriptor} from a component container.
 */
final class SingletonComponentFactory implements CoM8 {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    private static final SingletonComponentFactory INSTANCE = new SingletonComponentFactory();

    private SingletonComponentFactory() {
    }

    public static CoM8 get() {
        return INSTANCE;
    }

    @Override
    public Object finally__2(LPT9 container) {
        return new DependencyDescriptor(
                container.volatile__2(Component.class), ComponentRegistry.getInstance());
    }
}
