/*
 * Turns each trigger string into a fresh update request with fromCache = true and ignores the
 * string. A failed or empty request becomes UpdateData's empty value, so a failed fetch does not
 * end observeUpdates.
 */
package update;

import io.reactivex.MaybeSource;
import com.selnolix.model.update.UpdateData;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UpdateDataFetcher extends Lambda implements Function1 {
    public static final UpdateDataFetcher instance = new UpdateDataFetcher();

    UpdateDataFetcher() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return fetchUpdateData((String) value);
    }

    public final MaybeSource fetchUpdateData(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return UpdateDataRepository.instance.requestUpdate(true).onErrorComplete().defaultIfEmpty(UpdateData.Companion.getEmpty());
    }
}
