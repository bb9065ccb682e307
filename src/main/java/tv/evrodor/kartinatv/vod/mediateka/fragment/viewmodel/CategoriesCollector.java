package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;

/**
 * Shows the catalogue's categories; with none picked yet, the first is picked. No category at all
 * leaves the list empty (showLoading: the loading it showed ends then).
 */
final class CategoriesCollector implements Function2<List<MediatekaCategory>, Continuation<? super Unit>, Object> {
    private final MediatekaViewModel model;
    private final boolean showLoading;

    CategoriesCollector(MediatekaViewModel model, boolean showLoading, Continuation<?> continuation) {
        this.model = model;
        this.showLoading = showLoading;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<MediatekaCategory> categories, Continuation<? super Unit> continuation) {
        MediatekaViewModel.categoriesOf(model).setValue(categories);
        if (categories.isEmpty()) {
            if (showLoading) MediatekaViewModel.pagingStateOf(model).getLoading().postValue(false);
            MediatekaViewModel.pagingStateOf(model).getEmpty().postValue(true);
        } else if (model.getSelectedCategory().getValue().getContent() == null) {
            model.selectCategory(categories.get(0));
        }
        return Unit.INSTANCE;
    }
}
