/*
 * When invoked in a coroutine scope, this reads the view model's season state and replaces a
 * season numbered zero with the item's first season. A season with any other number stays
 * untouched, and an item without seasons changes nothing.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import tv.evrodor.kartinatv.vod.ivi.dto.IviSeason;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;

/** A compilation's seasons: with none picked yet, its first season is shown (its episodes load as it is shown). */
final class LoadSeasonsAction implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final IviVodItem item;
    private final IviDetailsViewModel viewModel;

    LoadSeasonsAction(IviVodItem item, IviDetailsViewModel viewModel, Continuation<?> continuation) {
        this.item = item;
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        MutableStateFlow<IviSeason> season = IviDetailsViewModel.access$getSeasonState(viewModel);
        // The emptiness check comes first, so get(0) is only reached when the list has at least
        // one season.
        if (season.getValue().getNumber() == 0 && !item.getSeasons().isEmpty()) season.setValue(item.getSeasons().get(0));
        return Unit.INSTANCE;
    }
}
