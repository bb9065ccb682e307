package tv.evrodor.kartinatv.core.data.repository;

import java.io.IOException;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import timber.log.Timber;
import tv.evrodor.kartinatv.home.db.Block;

/**
 * One row's items load, as the catalogue and home view models merge them: the row with its items,
 * or, when skipErrors is set, no row when the middleware fails it (the other rows still show).
 */
public class BlocksSource implements Function2<Block, Continuation<? super Flow<Block>>, Object> {
    private final String tag;
    private final boolean skipErrors;
    private final BlockLoader repository;

    public BlocksSource(Object owner, String tag, boolean skipErrors, List<?> blocks, Continuation<?> continuation, BlockLoader repository) {
        this.tag = tag;
        this.skipErrors = skipErrors;
        this.repository = repository;
    }

    @Override
    public Object invoke(Block block, Continuation<? super Flow<Block>> continuation) {
        try {
            return FlowKt.flowOf(repository.loadBlock(block));
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "%s %s", tag, block.getId());
            if (!skipErrors) throw new IllegalStateException(tag + " " + block.getId(), e);
            return FlowKt.emptyFlow();
        }
    }
}
