/*
 * Maps update data to a Boolean that is true when the data carries a download URL, for use as an
 * Rx map step.
 */
package app.settings.items;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.update.UpdateData;

final class UpdateAvailabilityFilter extends Lambda implements Function1 {
    public static final UpdateAvailabilityFilter INSTANCE = new UpdateAvailabilityFilter();

    UpdateAvailabilityFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return isUpdateAvailable((UpdateData) o);
    }

    public final Boolean isUpdateAvailable(UpdateData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Availability rests only on whether a download URL is present.
        return it.hasDownloadUrl();
    }
}
