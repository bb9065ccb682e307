package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import kotlin.coroutines.Continuation;

/** Takes the marked items as a mark or unmark on the details screen leaves them. */
final class BlockUpdateCollector extends DetailsBlocksCollector {
    BlockUpdateCollector(MediatekaDetailsViewModel model, Continuation<?> continuation) {
        super(model, continuation);
    }
}
