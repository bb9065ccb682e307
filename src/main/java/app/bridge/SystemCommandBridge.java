/*
 * Sends system commands through the remote-call layer of CmsManagerBase. Each method packs its
 * arguments into a Bundle and tags it with a RemoteCall constant. One method asks for a country
 * code and gets a Maybe of the reply, turned from a ParcelableString into its String value. The
 * other reports the active fragment id and gets a Completable with no result.
 */
package app.bridge;

import android.os.Bundle;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;
import com.selnolix.model.ParcelableString;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Completable;
import io.reactivex.Maybe;

public final class SystemCommandBridge extends CmsManagerBase {
    public static final SystemCommandBridge INSTANCE = new SystemCommandBridge();

    private SystemCommandBridge() {
    }

    public final Maybe<String> resolveCountryCode() {
        // The request Bundle is empty, so the RemoteCall constant alone selects the operation.
        Maybe maybeOf = CmsManagerBase.maybeOf(this, RemoteCall.System_ResolveCountryCode, new Bundle());
        Function1<ParcelableString, String> mapper = ParcelableStringMapper.INSTANCE;
        // Each emitted ParcelableString is turned into a String by the shared mapper instance.
        Maybe map = maybeOf.map(it -> mapper.invoke((ParcelableString) it));
        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }

    public final Completable updateActiveFragment(String fragmentId) {
        Intrinsics.checkNotNullParameter(fragmentId, "fragmentId");
        RemoteCall remoteCall = RemoteCall.System_UpdateActiveFragment;
        Bundle bundle = new Bundle();
        // The receiving side reads the fragment id from the Bundle under the key
        // "cms_fragment_id".
        bundle.putString("cms_fragment_id", fragmentId);
        return CmsManagerBase.completableOf(this, remoteCall, bundle);
    }

    /**
     * A stateless single-argument function with one shared instance. Calling it returns the value
     * held by the ParcelableString, and it rejects a null argument.
     */
    static final class ParcelableStringMapper extends Lambda<String> implements Function1<ParcelableString, String> {
        public static final ParcelableStringMapper INSTANCE = new ParcelableStringMapper();

        ParcelableStringMapper() {
            super(1);
        }

        @Override
        public String invoke(ParcelableString parcelableString) {
            return getText(parcelableString);
        }

        public final String getText(ParcelableString parcelableString) {
            Intrinsics.checkNotNullParameter(parcelableString, "it");
            return parcelableString.getValue();
        }
    }
}
