/*
 * Collector step that puts each list the flow emits into the view model's promo item state,
 * replacing the old list whole with no merging.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.home.db.PromoItem;

/** Shows the marked items as they are after an item was marked or unmarked. */
final class BlockItemUpdater implements Function2<List<PromoItem>, Continuation<? super Unit>, Object> {
    private final MediatekaViewModel model;

    BlockItemUpdater(MediatekaViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<PromoItem> promos, Continuation<? super Unit> continuation) {
        // A MutableStateFlow ignores a value equal to its current one, so an unchanged list sends
        // no update.
        MediatekaViewModel.promoItemsOf(model).setValue(promos);
        return Unit.INSTANCE;
    }
}
