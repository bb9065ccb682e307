/*
 * Puts a film's video file list, wrapped in a new Event, into the view model's videos state; an
 * empty list is passed on the same way.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.vod.ivi.dto.VideoEntity;

/** Takes a film's files: handed to the screen once, to play. */
final class UrlResultAction implements Function2<List<VideoEntity>, Continuation<? super Unit>, Object> {
    private final IviDetailsViewModel viewModel;

    UrlResultAction(Dispatchers dispatchers, IviDetailsViewModel viewModel, Continuation<?> continuation, IviDetailsViewModel owner) {
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<VideoEntity> files, Continuation<? super Unit> continuation) {
        // Each call replaces the previous value outright, and nothing is merged with files
        // delivered earlier.
        IviDetailsViewModel.access$getVideosState(viewModel).setValue(new Event<>(files));
        return Unit.INSTANCE;
    }
}
