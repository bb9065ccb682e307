/*
 * Collects each promo list from a flow and publishes it to the view model's promo state.
 */
package tv.evrodor.kartinatv.home.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.home.db.PromoItem;

/** Shows the promos as loaded. */
final class PromosCollector implements Function2<List<PromoItem>, Continuation<? super Unit>, Object> {
    private final HomeViewModel model;

    PromosCollector(HomeViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<PromoItem> promos, Continuation<? super Unit> continuation) {
        // The state takes the new list as it arrives, replacing the previous one without merging,
        // so an empty list clears the promos shown.
        HomeViewModel.getPromosState(model).setValue(promos);
        return Unit.INSTANCE;
    }
}
