package app.ext;

import kotlin.jvm.internal.Intrinsics;

public abstract class EnumKt {
    /**
     * Exact, case-sensitive name match over the constants of the fallback's enum. No match returns
     * the fallback.
     */
    public static final <T extends Enum<T>> T toEnumOrDefault(String name, T fallback) {
        T t;
        Intrinsics.checkNotNullParameter(name, "<this>");
        Intrinsics.checkNotNullParameter(fallback, "fallback");
        Object[] enumConstants = (Object[]) fallback.getDeclaringClass().getEnumConstants();
        Intrinsics.checkNotNull(enumConstants);
        int i = 0;
        int length = enumConstants.length;
        while (i < length) {
            Object constant = enumConstants[i];
            i++;
            t = (T) constant;
            if (Intrinsics.areEqual(t.name(), name)) {
                return t;
            }
        }
        return fallback;
    }
}
