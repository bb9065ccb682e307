/*
 * Side-effect callback run with a loaded list; it ignores the list and calls u() on the view
 * model's favourites state, returning Unit.
 */
package app.epg3;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

final class RefreshAfterLoad extends Lambda implements Function1 {
    final EpgViewModel viewModel;

    RefreshAfterLoad(EpgViewModel $receiver) {
        super(1);
        this.viewModel = $receiver;
    }

    @Override
    public Object invoke(Object p1) {
        refreshPresenter((List) p1);
        return Unit.INSTANCE;
    }

    public final void refreshPresenter(List list) {
        // Any list, even an empty or null one, leads to the same call.
        EpgViewModel.getFavouritesState(this.viewModel).u();
    }
}
