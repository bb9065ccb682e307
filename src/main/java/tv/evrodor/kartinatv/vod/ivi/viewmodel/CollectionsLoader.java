/*
 * Receives a category's collections, resets the paging state, and starts loading each collection's
 * items, one row per collection.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.util.state.LoadingStates;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;

/** Takes a category's collections and loads their items, a row each. */
final class CollectionsLoader implements Function2<List<IviCategory>, Continuation<? super Unit>, Object> {
    private final IviViewModel viewModel;
    private final boolean force;

    CollectionsLoader(IviViewModel viewModel, boolean force, Continuation<?> continuation) {
        this.viewModel = viewModel;
        this.force = force;
    }

    @Override
    public Object invoke(List<IviCategory> collections, Continuation<? super Unit> continuation) {
        // force serves as the show-loading flag: a forced load shows the loading indicator and any
        // other load leaves it off. The state also goes back to not empty and no error.
        LoadingStates.reset$default(viewModel, force, null, 2, null);
        // Whatever loadCollectionBlocks returns is handed back as this step's result.
        return viewModel.loadCollectionBlocks(collections);
    }
}
