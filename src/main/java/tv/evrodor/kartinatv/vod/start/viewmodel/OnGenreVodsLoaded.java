package tv.evrodor.kartinatv.vod.start.viewmodel;

/** Adds a loaded row of the picked genre, as the main page's rows are added. */
final class OnGenreVodsLoaded extends OnMainItemsLoaded {
    OnGenreVodsLoaded(StartViewModel viewModel, kotlin.coroutines.Continuation<?> continuation) {
        super(viewModel, continuation);
    }
}
