package app.ext;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;

public abstract class BundleKt {
    /**
     * Returns the value stored before the write (false if the bundle is null or the key is
     * absent), then stores value. A null bundle returns false and stores nothing.
     */
    public static final boolean replaceBoolean(Bundle bundle, String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        boolean result = bundle != null && bundle.getBoolean(key);
        if (bundle != null) {
            bundle.putBoolean(key, value);
        }
        return result;
    }

    /**
     * A missing key, a null string or a name no constant has gives the fallback. The fallback's
     * class also decides which enum is searched.
     */
    public static final <T extends Enum<T>> T getEnum(Bundle bundle, String key, T fallback) {
        T t;
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(fallback, "fallback");
        String name = bundle.getString(key);
        Object[] enumConstants = (Object[]) fallback.getDeclaringClass().getEnumConstants();
        Intrinsics.checkNotNull(enumConstants);
        int i = 0;
        int count = enumConstants.length;
        while (i < count) {
            Object constant = enumConstants[i];
            i++;
            t = (T) constant;
            if (Intrinsics.areEqual(t.name(), name)) {
                return t;
            }
        }
        return fallback;
    }

    public static final Bundle putEnum(Bundle bundle, String key, Enum<?> enumK) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(enumK, "enum");
        // Stores the name, not the ordinal. Reordering constants is harmless, but renaming one
        // makes older bundles read back as the fallback.
        bundle.putString(key, enumK.name());
        return bundle;
    }

    public static final Bundle putParcelableList(Bundle bundle, String key, List<? extends Parcelable> list) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(list, "list");
        // An ArrayList argument is stored as that same instance, not a copy.
        bundle.putParcelableArrayList(key, CollectionKt.toArrayList(list));
        return bundle;
    }
}
