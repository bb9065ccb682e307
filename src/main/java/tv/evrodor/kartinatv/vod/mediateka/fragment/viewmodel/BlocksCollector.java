package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import tv.evrodor.kartinatv.home.db.Block;

/** Adds a row of the opened category once its items are loaded; a row with no items is left out. */
final class BlocksCollector implements Function2<Block, Continuation<? super Unit>, Object> {
    private final MediatekaViewModel model;

    BlocksCollector(MediatekaViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Block block, Continuation<? super Unit> continuation) {
        if (block.getItems().isEmpty()) return Unit.INSTANCE;
        MutableStateFlow<ArrayList<Block>> blocks = MediatekaViewModel.blocksOf(model);
        ArrayList<Block> list = new ArrayList<>(blocks.getValue());
        list.add(block);
        blocks.setValue(list);
        return Unit.INSTANCE;
    }
}
