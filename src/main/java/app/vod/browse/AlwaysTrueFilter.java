/*
 * Predicate that accepts every VodServiceData item without reading it, so filtering a stream with
 * it lets all services through. Only a null item stops it, by failing the parameter check.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.VodServiceData;

final class AlwaysTrueFilter extends Lambda implements Function1 {
    public static final AlwaysTrueFilter INSTANCE = new AlwaysTrueFilter();

    AlwaysTrueFilter() {
        super(1);
    }

    public final Boolean alwaysTrue(VodServiceData data) {
        Intrinsics.checkNotNullParameter(data, "it");
        return true;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return alwaysTrue((VodServiceData) obj);
    }
}
