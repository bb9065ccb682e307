/*
 * Hands out one Injectable per class, created on first request through its no-argument
 * constructor, plus instances registered by class with bind or by tag with bindTag. get and
 * findTagged attach what they return to this container first, and findTagged returns null for an
 * unknown tag. resolve maps a Kotlin class to its Java class and goes through get. destroy marks
 * the container dead, detaches tagged and then class-bound instances, and empties the maps; after
 * that, get, findTagged, bind and bindTag throw IllegalStateException.
 */
package app.inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Container extends Lookups implements Injector {
    private final ConcurrentHashMap cache = new ConcurrentHashMap();
    private final ConcurrentHashMap tagged = new ConcurrentHashMap();
    private final ConcurrentHashMap instances = new ConcurrentHashMap();
    /**
     * Set by destroy and never cleared, so a destroyed container stays unusable.
     */
    private boolean destroyed;

    @Override
    public <T> T get(Class<T> cls) {
        try {
            Intrinsics.checkNotNullParameter(cls, "cls");
            if (destroyed) {
                throw new IllegalStateException();
            } else {
                // Fast path without the lock. The lock is taken only when no instance is stored
                // yet, and the map is read again inside it because another thread may have created
                // one in the meantime.
                Injectable res = (Injectable) this.instances.get(cls);
                if (res == null) {
                    synchronized (this.instances) {
                        ConcurrentHashMap instances = this.instances;
                        Object answer = instances.get(cls);
                        if (answer == null) {
                            // Creates the instance through its no-argument constructor.
                            Constructor constructor = cls.getDeclaredConstructor();
                            constructor.setAccessible(true);
                            // A class that does not extend Injectable fails this cast with
                            // ClassCastException.
                            answer = (Injectable) constructor.newInstance();
                            // bind writes without this lock, so putIfAbsent keeps an instance
                            // bound in the meantime and drops the new one.
                            Object previous = instances.putIfAbsent(cls, answer);
                            if (previous != null) answer = previous;
                        }
                        res = (Injectable) answer;
                    }
                }

                // Runs on every lookup, but Injectable.attach returns at once when the instance is
                // already attached, so onAttach runs once per attachment.
                res.attach(this);
                Object castObj = cls.cast(res);
                Intrinsics.checkNotNull(castObj);
                return (T) castObj;
            }
        } catch (Throwable e) {
            // Checked exceptions such as NoSuchMethodException propagate unwrapped, even though
            // get declares none.
            throw sneakyThrow(e);
        }
    }

    public final void destroy() {
        destroyed = true;

        for (Object o : tagged.entrySet()) {
            ((Injectable) ((Map.Entry) o).getValue()).detach();
        }

        // An instance bound under two classes is detached twice; the second call returns early
        // because it is no longer attached.
        for (Object o : instances.entrySet()) {
            ((Injectable) ((Map.Entry) o).getValue()).detach();
        }

        cache.clear();
        tagged.clear();
        instances.clear();
    }

    public <T> T resolve(KClass<T> cls) {
        return Injector.Resolver.resolve(this, cls);
    }

    public Injectable findTagged(Object tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (destroyed) {
            throw new IllegalStateException();
        } else {
            final Injectable result = (Injectable) this.tagged.get(tag);
            if (result != null) {
                result.attach((Injector) this);
            }

            return result;
        }
    }

    public final void bind(Class cls, Injectable instance) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        Intrinsics.checkNotNullParameter(instance, "instance");
        if (destroyed) {
            throw new IllegalStateException();
        } else {
            this.instances.put(cls, instance);
            // Stored under both keys, so bind(Api.class, impl) makes get(Api.class) and get on
            // impl's own class both return impl; attaching waits for the first get.
            this.instances.put(instance.getClass(), instance);
        }
    }

    public final void bindTag(Object tag, Injectable injectable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(injectable, "injectable");
        if (destroyed) {
            throw new IllegalStateException();
        } else {
            // A later bindTag with the same tag replaces the earlier instance; tagged instances
            // cannot be reached through get.
            this.tagged.put(tag, injectable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
