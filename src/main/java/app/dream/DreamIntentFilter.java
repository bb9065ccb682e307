/*
 * Turns a broadcast Intent into true when its action is one of DreamTracker's start actions and
 * false otherwise. DreamTracker maps each dream broadcast through the shared INSTANCE.
 */
package app.dream;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;

final class DreamIntentFilter extends Lambda implements Function1 {
    public static final DreamIntentFilter INSTANCE = new DreamIntentFilter();

    DreamIntentFilter() {
        super(1);
    }

    public final Boolean matchesDreamAction(Intent it) {

        Intrinsics.checkNotNullParameter(it, "it");
        

        // A stop action, or an Intent with no action, is not in the start list, so either one
        // yields false.
        return CollectionsKt.contains(DreamTracker.getStartActions(), it.getAction());
    }

    public Object invoke(Object value) {
        return this.matchesDreamAction((Intent)value);
    }
}
