/*
 * For a sync flag, fetches the favorites of the tag given at construction and collects them into a
 * single list. Each flag value therefore yields one Single list, and an empty favorites stream
 * gives an empty list.
 */
package app.vod.browse;

import io.reactivex.SingleSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.vod7.VodManager;

import com.selnolix.model.vod.service.CmsVodServiceTag;

final class TagSyncMapper extends Lambda implements Function1 {
    final CmsVodServiceTag tag;

    TagSyncMapper(CmsVodServiceTag vodServiceTag) {
        super(1);
        this.tag = vodServiceTag;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return syncTag((Boolean) obj);
    }

    public final SingleSource syncTag(Boolean sync) {
        Intrinsics.checkNotNullParameter(sync, "sync");
        return VodManager.fetchFavorites(this.tag, sync).toList();
    }
}
