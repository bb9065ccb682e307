/*
 * Receives the dashboard's rows as a flow collector and hands them to the view model for their
 * items to be loaded.
 */
package tv.evrodor.kartinatv.home.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.home.db.Block;

/**
 * Takes the dashboard's rows and has their items loaded; without refresh, rows already shown are
 * kept.
 */
final class DashboardCollector implements Function2<List<Block>, Continuation<? super Unit>, Object> {
    private final HomeViewModel model;
    private final boolean refresh;

    DashboardCollector(HomeViewModel model, boolean refresh, Continuation<?> continuation) {
        this.model = model;
        this.refresh = refresh;
    }

    @Override
    public Object invoke(List<Block> blocks, Continuation<? super Unit> continuation) {
        // With refresh false and rows already shown, the incoming list is dropped; with refresh
        // true, or with no rows yet, it is processed.
        if (refresh || model.getBlocks().getValue().isEmpty()) HomeViewModel.processBlocks(model, blocks);
        return Unit.INSTANCE;
    }
}
