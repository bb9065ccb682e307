/*
 * After an item is marked or unmarked, publishes the resulting promo list to the view model's
 * promo state.
 */
package tv.evrodor.kartinatv.home.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.home.db.PromoItem;

/** Shows the promos as they are after an item was marked or unmarked. */
final class TogglePromoCollector implements Function2<List<PromoItem>, Continuation<? super Unit>, Object> {
    private final HomeViewModel model;

    TogglePromoCollector(HomeViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<PromoItem> promos, Continuation<? super Unit> continuation) {
        // The list answered after the change replaces the shown one whole, so an item that was
        // unmarked drops out of view here.
        HomeViewModel.getPromosState(model).setValue(promos);
        return Unit.INSTANCE;
    }
}
