package app.config;

import kotlin.jvm.functions.Function1;

// Trivial string mapper used by stringConfigDefault when no conversion is needed.
final class IdentityMapper implements Function1 {
    public static final IdentityMapper INSTANCE = new IdentityMapper();

    IdentityMapper() {
    }

    @Override
    public Object invoke(Object o) {
        // Any non-String input throws ClassCastException before the value is returned.
        return invoke((String) o);
    }

    public final String invoke(String input) {
        return input;
    }
}
