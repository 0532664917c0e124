/*
 * Describes components as space-separated version/name pairs. The set given at construction is
 * joined once, while the registry's set is joined afresh and appended on each describe call.
 * create registers this type with the component framework so the container hands every Component
 * in its set to SingletonComponentFactory.
 */
package app.component;

import java.util.Iterator;
import java.util.Set;

/**
 * An implementation of {@link Descriptor} that describes a set of components
 * together with those held by the {@link ComponentRegistry}.
 */
public class DependencyDescriptor implements Descriptor {
    private final String description;
    private final ComponentRegistry registry;

    DependencyDescriptor(Set<Component> components, ComponentRegistry registry) {
        this.description = joinComponents(components);
        this.registry = registry;
    }

    private static String joinComponents(Set<Component> components) {
        StringBuilder builder = new StringBuilder();

        // An explicit iterator lets hasNext spot the last item, e.g. {a 1.0, b 2.1} gives "1.0/a
        // 2.1/b" in the set's iteration order, with no trailing space.
        for (Iterator<Component> i = components.iterator(); i.hasNext(); ) {
            Component component = i.next();
            builder.append(component.getVersion())
                    .append('/')
                    .append(component.getName());
            if (i.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public static com.google.firebase.components.Component<Descriptor> create() {
        return com.google.firebase.components.Component.builder(Descriptor.class)
                .add(com.google.firebase.components.Dependency.setOf(Component.class))
                .factory(SingletonComponentFactory.get())
                .build();
    }


    @Override
    public String describe() {
        // An empty registry set adds nothing, so no stray space is appended.
        return registry.getComponents().isEmpty()
                ? description
                : description + " " + joinComponents(registry.getComponents());
    }
}
