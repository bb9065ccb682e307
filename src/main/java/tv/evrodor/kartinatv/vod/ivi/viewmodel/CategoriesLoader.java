/*
 * Receives ivi's category list, stores it in the view model's categories state, and then chooses
 * what to load from the selected-category state. With nothing selected, or a category with id 0,
 * it reloads the slider blocks for all categories; otherwise it loads the selected category's
 * collections.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;

/** Takes ivi's categories as they load, then loads the picked category's page (nothing picked: the main page). */
final class CategoriesLoader implements Function2<List<IviCategory>, Continuation<? super Unit>, Object> {
    private final IviViewModel viewModel;
    private final boolean force;

    CategoriesLoader(IviViewModel viewModel, boolean force, Continuation<?> continuation) {
        this.viewModel = viewModel;
        this.force = force;
    }

    @Override
    public Object invoke(List<IviCategory> categories, Continuation<? super Unit> continuation) {
        IviViewModel.getCategoriesState(viewModel).setValue(categories);
        // The selected-category state must already hold a value, while its content may be null.
        IviCategory selected = viewModel.getSelectedCategoryState().getValue().getContent();
        // Id 0 is IviCategory's default, so a default-made category also leads to the main page.
        // For example, id 0 reloads the slider and id 5 loads category 5's collections.
        if (selected == null || selected.getId() == 0) {
            // force reaches only the slider reload; the category path does not take it.
            IviViewModel.reloadSliderBlocksFor(viewModel, force, categories);
        } else {
            viewModel.loadCategoryCollections(selected);
        }
        return Unit.INSTANCE;
    }
}
