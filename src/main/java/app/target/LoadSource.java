package app.target;

import Ib.a_2;
import Ib.b_2;

/**
 * Placeholder marks both load start and load clear in ImageTarget.
 */
public enum LoadSource {
    Error,
    Target,
    Placeholder;

    public static a_2 getEntries() {
        return ENTRIES;
    }
    private static final a_2 ENTRIES = b_2.a(values());
}
