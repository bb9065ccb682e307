/*
 * Holds a service list fixed at construction and returns the pair (services, tag) for each tag it
 * receives. The list goes first, and the same list instance is reused for every tag.
 */
package app.vod.browse;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.List;

// This maps a list to pair it with a service tag
final class TagServicePairMapper extends Lambda implements Function1 {
    final List services;

    TagServicePairMapper(List list) {
        super(1);
        this.services = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return pairWithServices((CmsVodServiceTag) obj);
    }

    public final Pair pairWithServices(CmsVodServiceTag it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return TuplesKt.to(this.services, it);
    }
}
