package tv.evrodor.kartinatv.vod.start.viewmodel;

/** Ends the picked genre's load, as the main page's load ends. */
final class OnGenreVodsDone extends OnMainItemsDone {
    OnGenreVodsDone(StartViewModel viewModel, kotlin.coroutines.Continuation<?> continuation) {
        super(viewModel, continuation);
    }
}
