/*
 * Stores a season's episode list in the view model's related-items state, then posts the series
 * tab's result: EMPTY for an empty list, SUCCESS for any other.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.base.dto.EpisodeCollection;
import tv.evrodor.kartinatv.common.ResultState;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.torrovo.mobile.R;

/** Takes a season's episodes: the episodes tab lists them. */
final class SeriesResultAction implements Function2<List<IviVodItem>, Continuation<? super Unit>, Object> {
    private final IviDetailsViewModel viewModel;

    SeriesResultAction(IviDetailsViewModel viewModel, Continuation<?> continuation) {
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<IviVodItem> episodes, Continuation<? super Unit> continuation) {
        // Set before the result is posted, so the new episodes are already in the state when the
        // result goes out.
        IviDetailsViewModel.access$getRelatedItemsState(viewModel).setValue(new EpisodeCollection<>(episodes));
        // Example: zero episodes post EMPTY under the series tab label; three episodes post
        // SUCCESS.
        IviDetailsViewModel.access$postResult(viewModel, R.string.series_tab_label, episodes.isEmpty() ? ResultState.EMPTY : ResultState.SUCCESS);
        return Unit.INSTANCE;
    }
}
