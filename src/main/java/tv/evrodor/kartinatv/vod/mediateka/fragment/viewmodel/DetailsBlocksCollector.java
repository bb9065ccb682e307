package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.home.db.PromoItem;

/** Takes the marked items as the details screen loads them (loadBlocks) or changes them (updateBlockItem). */
class DetailsBlocksCollector implements Function2<List<PromoItem>, Continuation<? super Unit>, Object> {
    private final MediatekaDetailsViewModel model;

    DetailsBlocksCollector(MediatekaDetailsViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    public Object invoke(List<PromoItem> items, Continuation<? super Unit> continuation) {
        model.getPromoItems().setValue(items);
        return Unit.INSTANCE;
    }
}
