/*
 * Filters a list of detail-screen actions, dropping every action whose id appears in a list of
 * disabled ids, and exposes this as a stateless two-argument function through one shared instance.
 */
package vod;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import app.vod.detail.DetailViewModel;

import java.util.ArrayList;
import java.util.List;

final class DisabledActionFilter extends Lambda implements Function2 {
    public static final DisabledActionFilter INSTANCE = new DisabledActionFilter();

    DisabledActionFilter() {
        super(2);
    }

    /**
     * Keeps input order and returns a new list: actions continue and start over with disabled ids
     * holding "vod_action_start_over" give only continue. An empty disabled list yields a copy of
     * all actions, and each element must be a DetailViewModel.Action or the cast throws.
     */
    public final List filterDisabledActions(List actions, List disabledActionsIds) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        Intrinsics.checkNotNullParameter(disabledActionsIds, "disabledActionsIds");
        ArrayList result = new ArrayList();
        for (Object element : actions) {
            boolean isDisabled = disabledActionsIds.contains(((DetailViewModel.Action) element).getId());
            if (!isDisabled) {
                result.add(element);
            }
        }
        return result;
    }

    @Override // functions.Function2
    public Object invoke(Object p0, Object p1) {
        return filterDisabledActions((List) p0, (List) p1);
    }
}
