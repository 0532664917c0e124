package app.component;

import kotlin.KotlinVersion;

/**
 * A class that provides the Kotlin runtime version, if present.
 */
public final class VersionProvider {
    public static String getVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ignored) {
            // The Kotlin runtime isn't on the classpath; just return null.
            return null;
        }
    }
}
