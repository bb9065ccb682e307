/*
 * Receives the categories that have collections and stores them in the view model's category-list
 * state, which the screen shows as tabs. Nothing more is loaded.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;

/** Takes the categories the screen offers as tabs. */
final class CategoriesWithCollectionsLoader implements Function2<List<IviCategory>, Continuation<? super Unit>, Object> {
    private final IviViewModel viewModel;

    CategoriesWithCollectionsLoader(IviViewModel viewModel, Continuation<?> continuation) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(List<IviCategory> categories, Continuation<? super Unit> continuation) {
        // The new list replaces the previous one whole, so an empty list clears the tabs.
        IviViewModel.getCategoryListState(viewModel).setValue(categories);
        return Unit.INSTANCE;
    }
}
