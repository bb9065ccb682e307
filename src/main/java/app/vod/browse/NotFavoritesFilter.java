package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda implementation to filter items that are not favorites.
 * Returns true if the string is not equal to "__favorites__".
 */
final class NotFavoritesFilter extends Lambda implements Function1 {
    public static final NotFavoritesFilter INSTANCE = new NotFavoritesFilter();

    NotFavoritesFilter() {
        super(1);
    }

    public final Boolean isNotFavorites(String key) {
        Intrinsics.checkNotNullParameter(key, "it");

        // Exact, case-sensitive comparison, so only that one reserved key is dropped. A null
        // argument throws before the comparison.
        return !Intrinsics.areEqual(key, "__favorites__");
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return isNotFavorites((String) obj);
    }
}
