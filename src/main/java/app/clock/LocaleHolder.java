/*
 * One shared instance, created when the class loads, hands out a fixed Locale through getLocale.
 * No method here assigns the locale field, so every caller gets the same object.
 */
package app.clock;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocaleHolder {

    public static final Companion Companion = new Companion(null);

    // Static form for Kotlin callers, which see Companion as the nested class.
    public static LocaleHolder getInstance() {
        // Goes through Companion, which returns the same static INSTANCE.
        return Companion.getInstance();
    }
    private static final LocaleHolder INSTANCE = new LocaleHolder();
    /**
     * Language code ru, with an empty country and variant.
     */
    private Locale locale = new Locale("ru");

    private LocaleHolder() {
    }

    protected final void finalize() {
        release();
    }

    private final void release() {
    }

    public final Locale getLocale() {
        return this.locale;
    }

    public final void reset() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

            private Companion() {}

        public final LocaleHolder getInstance() {
            return INSTANCE;
        }
    }
}
