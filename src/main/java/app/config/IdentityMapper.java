package app.config;

import Ob.l_2;

// Trivial string mapper used by stringConfigDefault when no conversion is needed.
final class IdentityMapper implements l_2 {
    public static final IdentityMapper INSTANCE = new IdentityMapper();

    IdentityMapper() {
    }

    @Override
    public Object a(Object o) {
        // Any non-String input throws ClassCastException before the value is returned.
        return invoke((String) o);
    }

    public final String invoke(String input) {
        return input;
    }
}
