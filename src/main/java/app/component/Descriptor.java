package app.component;

/**
 * An interface that describes something.
 */
public interface Descriptor {
    /**
     * Returns one line of text; DependencyDescriptor returns space-separated version/name pairs.
     */
    String describe();
}
