/*
 * Exercises a Container subclass that binds an instance to a key class and a handler to a tag in
 * its constructor. The test checks that get returns one attached instance per class and that an
 * attached instance's own get reaches the same container. It also checks that tag lookups return
 * the bound handler or null, and that destroy detaches instances and makes later lookups throw
 * IllegalStateException.
 */
package app.inject;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The central's container: one attached instance per key, tags for the handlers, destroy ends it. */
public class ContainerTest {
    public static class Service extends Injectable {
        boolean attached;

        @Override
        protected void onAttach() {
            super.onAttach();
            attached = true;
        }

        @Override
        protected void onDetach() {
            super.onDetach();
            attached = false;
        }
    }

    public static class Key extends Injectable {
    }

    public static class Impl extends Key {
    }

    static class Registry extends Container {
        final Impl impl = new Impl();
        final Service handler = new Service();

        Registry() {
            bind(Key.class, impl);
            bindTag("call", handler);
        }
    }

    @Test
    public void lookupsShareOneAttachedInstanceUntilDestroyDetachesThemAndRefusesMore() {
        Registry registry = new Registry();
        Service service = registry.get(Service.class);

        assertTrue(service.attached);
        assertSame(service, registry.get(Service.class));
        // A lookup made by an attached instance reaches the same container.
        assertSame(registry.impl, service.get(Key.class));
        // Impl was bound under Key, yet asking for Impl itself yields that same bound instance.
        assertSame(registry.impl, registry.get(Impl.class));
        assertSame(registry.handler, registry.findTagged("call"));
        assertNull(registry.findTagged("other"));

        registry.destroy();

        // Destroy leaves the tagged handler detached as well as the looked-up service.
        assertTrue(!service.attached && !registry.handler.attached);
        try {
            registry.get(Service.class);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
