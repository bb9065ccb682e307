/*
 * Wraps a ProductAnalyticsTracker as a four-argument Kotlin function reference, so
 * PlaybackStateTracker can send events through the tracker's private fireEventAdapter by way of
 * the static fireEvent bridge.
 */
package analytics.product;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

final class AdapterEventFunction extends FunctionReferenceImpl implements Function4 {
    AdapterEventFunction(Object tracker) {
        super(4, tracker, ProductAnalyticsTracker.class, "fireEventAdapter", "fireEventAdapter(Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;Ljava/util/Map;)V", 0);
    }

    public final void dispatchToAdapter(String eventName, Map customParams, Map globalParams, Map eventProperties) {
        // Only the name and the properties are checked; both parameter maps may be null, and
        // buildEventParams skips null maps.
        Intrinsics.checkNotNullParameter(eventName, "p0");
        Intrinsics.checkNotNullParameter(eventProperties, "p3");
        ProductAnalyticsTracker.fireEvent((ProductAnalyticsTracker) this.receiver, eventName, customParams, globalParams, eventProperties);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        dispatchToAdapter((String) p1, (Map) p2, (Map) p3, (Map) p4);
        return Unit.INSTANCE;
    }
}
