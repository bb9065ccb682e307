/*
 * Fetches CMS VOD service data for the tag given at construction each time a session arrives. The
 * session only triggers the request and its contents are not read, so every session fetches the
 * same tag through the shared VodServiceClient instance.
 */
package app.vod.browse;

import app.vod.VodServiceClient;

import io.reactivex.MaybeSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.subscriptions.TorrovoSession;
import com.selnolix.model.vod.service.CmsVodServiceTag;

final class SessionServiceFetcher extends Lambda implements Function1 {
    final CmsVodServiceTag tag;

    SessionServiceFetcher(CmsVodServiceTag vodServiceTag) {
        super(1);
        this.tag = vodServiceTag;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return fetchServiceData((TorrovoSession) obj);
    }

    public final MaybeSource fetchServiceData(TorrovoSession session) {
        Intrinsics.checkNotNullParameter(session, "it");
        return VodServiceClient.instance.getCmsVodServiceData(this.tag);
    }
}
