/*
 * Given a sync flag, loads the viewing history for the stored service tag. It then turns that
 * history into (status, asset) pairs through ItemListFlattener.
 */
package app.vod.browse;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.vod7.VodManager;

import com.selnolix.model.vod.service.CmsVodServiceTag;

// return recent items with matching tag
final class RecentItemsLoader extends Lambda implements Function1 {
    final CmsVodServiceTag tag;

    RecentItemsLoader(CmsVodServiceTag vodServiceTag) {
        super(1);
        this.tag = vodServiceTag;
    }

    private static final SingleSource invokeFlatMap(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (SingleSource) mapper.invoke(value);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return loadRecent((Boolean) obj);
    }

    public final SingleSource loadRecent(Boolean sync) {

        Intrinsics.checkNotNullParameter(sync, "sync");

        // The history is requested with the literal 30 and the sync flag passed through unchanged.
        // It is then collected into one list so it can be flattened in a single step.
        Single recentItemsList = VodManager.fetchViewHistory(30, this.tag, sync).toList();
        ItemListFlattener itemListFlattener = ItemListFlattener.INSTANCE;

        // Assets missing from the cache drop out in ItemListFlattener, so the result can be
        // shorter than the history list.
        return recentItemsList.flatMap(o -> invokeFlatMap(itemListFlattener, o));
    }
}
