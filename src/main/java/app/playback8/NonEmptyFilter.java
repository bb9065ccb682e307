/*
 * Predicate for the url filter in BasePlaybackController: true for any non-empty string, so an
 * empty url makes the lookup finish without playback.
 */
package app.playback8;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NonEmptyFilter extends Lambda<Boolean> implements Function1<String, Boolean> {
    public static final NonEmptyFilter INSTANCE = new NonEmptyFilter();

    NonEmptyFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.length() > 0;
    }
}
