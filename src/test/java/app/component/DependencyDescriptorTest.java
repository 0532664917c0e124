/*
 * Builds a Firebase ComponentRuntime with two library components and the descriptor. It checks
 * that the descriptor lists each one as version/name, separated by spaces, and that equal name and
 * version give equal components.
 */
package app.component;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;

import java.util.Collections;
import java.util.Set;

public class DependencyDescriptorTest {
    @Test
    public void describesEveryComponentInTheContainer() {
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                ComponentFactory.createComponent("lib", "1.0"),
                ComponentFactory.createComponent("kt", "1.9"),
                DependencyDescriptor.create());

        String description = runtime.get(Descriptor.class).describe();
        // Compared as sets, so the test doesn't depend on entry order.
        assertEquals(Set.of("1.0/lib", "1.9/kt"), Set.of(description.split(" ")));
        assertEquals(Component.create("kt", "1.9"), Component.create("kt", "1.9"));
    }
}
