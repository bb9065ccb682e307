package tv.evrodor.kartinatv.dashboard.data;

import java.util.List;

import kotlin.coroutines.Continuation;
import tv.evrodor.kartinatv.core.data.repository.BlocksSource;

/** One dashboard row's items load, as the home view model merges them (see [BlocksSource]). */
public final class LoadBlocksFlow extends BlocksSource {
    public LoadBlocksFlow(Object owner, String tag, boolean skipErrors, List<?> blocks, Continuation<?> continuation, Repository repository) {
        super(owner, tag, skipErrors, blocks, continuation, repository);
    }
}
