/*
 * Base for objects a container hands out. attach records the injector and runs onAttach, detach
 * restores Injector.Empty and runs onDetach, and get forwards to the current injector, so a lookup
 * while detached throws IllegalStateException. attach and detach do nothing when already in the
 * target state, checking the flag before and after taking this object's lock. Overrides of
 * onAttach and onDetach must call super, or the call that ran them throws.
 */
package app.inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public abstract class Injectable extends Lookups implements Injector {
    private boolean attached;
    private boolean onAttachCalled;
    private boolean onDetachCalled;

    private Injector injector = Injector.Empty.INSTANCE;

    public final void attach(Injector injector) {
        Intrinsics.checkNotNullParameter(injector, "injectable");
        if (attached) return;
        synchronized (this) {
            if (attached) return;
            attached = true;
            this.injector = injector;
            this.onAttachCalled = false;
            this.onAttach();
            // Only the base onAttach sets this flag. When an override skips super, attach throws
            // with attached already true, so later attach calls do nothing.
            if (!onAttachCalled) throw sneakyThrow(new Exception("super.onCreate() was not called"));
        }
    }

    public final void detach() {
        if (!attached) return;
        synchronized (this) {
            if (!attached) return;
            attached = false;
            this.injector = Injector.Empty.INSTANCE;
            onDetachCalled = false;
            this.onDetach();
            if (!onDetachCalled) throw sneakyThrow(new Exception("super.onDestroy() was not called"));
        }
    }

    @Override
    public <T> T get(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        return injector.get(cls);
    }

    public <T> T resolve(KClass<T> cls) {
        return Injector.Resolver.resolve(this, cls);
    }

    protected void onAttach() {
        onAttachCalled = true;
    }

    protected void onDetach() {
        onDetachCalled = true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
