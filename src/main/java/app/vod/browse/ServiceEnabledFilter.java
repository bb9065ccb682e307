/*
 * Predicate that keeps a service only if it is both available and valid. Because of short-circuit
 * evaluation, isValid() is not called for an unavailable service, and either check being false
 * rejects it.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.VodServiceData;

final class ServiceEnabledFilter extends Lambda implements Function1 {
    public static final ServiceEnabledFilter INSTANCE = new ServiceEnabledFilter();

    ServiceEnabledFilter() {
        super(1);
    }

    public final Boolean isServiceReady(VodServiceData data) {
        Intrinsics.checkNotNullParameter(data, "it");
        return data.isAvailable() && data.isValid();
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return isServiceReady((VodServiceData) obj);
    }
}
