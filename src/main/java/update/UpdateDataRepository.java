/*
 * Singleton gateway for application update data fetched through CmsManagerBase. A static
 * initialiser builds one shared stream of update-changed broadcasts, each mapped to a constant
 * trigger string. observeUpdates seeds that stream with one immediate trigger and turns each
 * trigger into a new request through UpdateDataFetcher.
 */
package update;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import android.os.Bundle;
import app.common.BroadcastObservable;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateDataRepository extends CmsManagerBase {
    public static final UpdateDataRepository instance = new UpdateDataRepository();
    private static final Observable updateChangedEvents;

    static {
        Observable intentActions = (new BroadcastObservable("com.torrovo.intent.update.ACTION_UPDATE_DATA_CHANGED", false, 2, null)).getIntentObservable();
        IntentActionMapper mapper = IntentActionMapper.instance;
        updateChangedEvents = intentActions.map((o) -> mapString(mapper, o));
    }

    private UpdateDataRepository() {
    }

    /**
     * Rejects a null element, then casts the function's result to MaybeSource.
     */
    private static final MaybeSource mapUpdateData(Function1 function, Object element) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(element, "p0");
        return (MaybeSource) function.invoke(element);
    }

    private static final String mapString(Function1 function, Object element) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(element, "p0");
        return (String) function.invoke(element);
    }

    /**
     * Packs fromCache into the request Bundle under "from_cache". cast makes the Maybe fail with
     * ClassCastException if the remote call yields a value that is not UpdateData.
     */
    public final Maybe<com.selnolix.model.update.UpdateData> requestUpdate(boolean fromCache) {
        RemoteCall requestCall = RemoteCall.Update_Get;
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_cache", fromCache);
        Unit args = Unit.INSTANCE;
        return CmsManagerBase.maybeOf(this, requestCall, bundle).cast(com.selnolix.model.update.UpdateData.class);
    }

    public final Observable<com.selnolix.model.update.UpdateData> observeUpdates() {
        // The leading item triggers one fetch at subscription, before any broadcast arrives.
        Observable observable = Observable.just("").mergeWith(updateChangedEvents);
        UpdateDataFetcher fetcher = UpdateDataFetcher.instance;
        // switchMapMaybe disposes a fetch still in flight when a newer trigger arrives, so a burst
        // of broadcasts yields only the latest result.
        return observable.switchMapMaybe((o) -> mapUpdateData(fetcher, o));
    }
}
