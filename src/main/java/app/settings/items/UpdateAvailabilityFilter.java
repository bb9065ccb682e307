package app.settings.items;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import com.selnolix.model.update.UpdateData;

final class UpdateAvailabilityFilter extends Lambda implements Function1 {
    public static final UpdateAvailabilityFilter INSTANCE = new UpdateAvailabilityFilter();

    UpdateAvailabilityFilter() {
        super(1);
    }

    @Override
    public Object a(Object o) {
        return isUpdateAvailable((UpdateData) o);
    }

    public final Boolean isUpdateAvailable(UpdateData it) {
        Intrinsics.e(it, "it");
        // An update counts as available only when it carries a download URL.
        return it.hasDownloadUrl();
    }
}
