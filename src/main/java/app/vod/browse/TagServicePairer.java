/*
 * From a list of services, produces a Maybe of (services, default service tag), building the pair
 * with TagServicePairMapper.
 */
package app.vod.browse;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.vod7.VodManager;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.List;

// Pairs the service list with the default service tag
final class TagServicePairer extends Lambda implements Function1 {
    public static final TagServicePairer INSTANCE = new TagServicePairer();

    TagServicePairer() {
        super(1);
    }

    private static final Pair invokeMapper(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Pair) mapper.invoke(value);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return buildTagPairs((List) obj);
    }

    public final MaybeSource buildTagPairs(List services) {
        Intrinsics.checkNotNullParameter(services, "services");
        // When no default service is found, the Companion's getNull() tag is used instead, so the
        // Maybe still emits a pair. Only an error from the lookup leaves it without one.
        Maybe maybe = VodManager.fetchDefaultService().defaultIfEmpty(CmsVodServiceTag.Companion.getNull());
        TagServicePairMapper tagServicePairMapper = new TagServicePairMapper(services);

        return maybe.map(o -> TagServicePairer.invokeMapper(tagServicePairMapper, o));
    }
}
