package app.component;

import javax.annotation.Nonnull;

/**
 * Contains basic information about a component: a name and a version.
 */
abstract class Component {

    @Nonnull
    public abstract String getName();

    @Nonnull
    public abstract String getVersion();

    static Component create(String name, String version) {
        return new ComponentImpl(name, version);
    }
}
