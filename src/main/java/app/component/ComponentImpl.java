package app.component;

/**
 * A component named by its name and version; two with the same name and version are equal.
 */
final class ComponentImpl extends Component {
    private final String name;
    private final String version;

    ComponentImpl(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        // Name and version must be non-null, since both are dereferenced here and in hashCode. An
        // instance of another Component subclass is never equal.
        return o instanceof ComponentImpl && name.equals(((ComponentImpl) o).name)
                && version.equals(((ComponentImpl) o).version);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal components always hash alike.
        return name.hashCode() * 31 + version.hashCode();
    }
}
