/*
 * Maps each broadcast Intent to the same constant string and drops its extras, so
 * UpdateDataRepository can treat every update-changed broadcast as a plain trigger for a new
 * fetch.
 */
package update;

import android.content.Intent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IntentActionMapper extends Lambda implements Function1 {
    public static final IntentActionMapper instance = new IntentActionMapper();

    IntentActionMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object intent) {
        return mapIntentToString((Intent) intent);
    }

    public final String mapIntentToString(Intent it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return "";
    }
}
