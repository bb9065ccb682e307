package app.inject;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

/**
 * Looks up an Injectable by its Java class; implementations decide whether to create, reuse or
 * refuse.
 */
public abstract interface Injector {
    public abstract <T> T get(Class<T> cls);

    // Stand-in used while nothing is attached; every lookup fails.
    public static final class Empty implements Injector {
        public static final Injector.Empty INSTANCE = new Injector.Empty();

        @Override
        public <T> T get(Class<T> cls) {
            Intrinsics.checkNotNullParameter(cls, "cls");
            // Injectables hold this while detached, so their lookups fail here.
            throw new IllegalStateException();
        }

        private Empty() {
        }
    }

    public abstract static class Resolver {
        // Looks a Kotlin class up through its Java class.
        public static <T> T resolve(Injector _this, KClass<T> cls) {
            Intrinsics.checkNotNullParameter(cls, "cls");
            return _this.get(JvmClassMappingKt.getJavaClass(cls));
        }
    }
}
