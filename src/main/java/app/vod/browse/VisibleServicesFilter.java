/*
 * A single shared, stateless Kotlin lambda. It builds a new list on each call and leaves its input
 * unchanged.
 */
package app.vod.browse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.info.VodServiceInfo;

// Keeps only the available entries of a VodServiceInfo list.
final class VisibleServicesFilter extends Lambda
        implements Function1 {
    public static final VisibleServicesFilter instance;

    VisibleServicesFilter() {
        super(1);
    }

    static {
        instance = new VisibleServicesFilter();
    }

    public final List filterVisible(List services) {
        Intrinsics.checkNotNullParameter(services, "it");
        // Order is preserved. For example, A (available), B (not available) and C (available) give
        // [A, C]. An empty input, or one with no available entry, gives an empty list rather than
        // null.
        List filtered = new ArrayList();
        for (Object svc : services) {
            // Each element is cast, so a list holding anything other than VodServiceInfo throws
            // ClassCastException.
            VodServiceInfo item = (VodServiceInfo) svc;
            if (item.isAvailable()) {
                filtered.add(svc);
            }
        }
        return filtered;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return filterVisible((List) p1);
    }
}
