/*
 * Maps an UpdateData to whether it has a download URL, as a shared one-argument function that
 * UpdateMenuItem uses to flag an available update.
 */
package app.base3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import com.selnolix.model.update.UpdateData;
import kotlin.jvm.functions.Function1;

final class UpdateAvailabilityMapper extends Lambda implements Function1 {

    public static final UpdateAvailabilityMapper instance = new UpdateAvailabilityMapper();
    UpdateAvailabilityMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object update) {
        return map((UpdateData) update);
    }

    public final Boolean map(UpdateData updateData) {
        Intrinsics.checkNotNullParameter(updateData, "it");
        return updateData.hasDownloadUrl();
    }
}
