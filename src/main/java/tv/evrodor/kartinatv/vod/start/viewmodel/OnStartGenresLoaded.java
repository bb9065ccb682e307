/*
 * A coroutine collector callback: each list of Start genres it receives is written into the view
 * model's genres value, replacing the previous list.
 */
package tv.evrodor.kartinatv.vod.start.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;

/** Takes the Start genres as they load (the genre picker's entries). */
final class OnStartGenresLoaded implements Function2<List<StartGenre>, Continuation<? super Unit>, Object> {
    private final StartViewModel viewModel;

    OnStartGenresLoaded(StartViewModel viewModel, Continuation<?> continuation) {
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<StartGenre> genres, Continuation<? super Unit> continuation) {
        // Nothing here suspends, so the callback finishes at once and hands Unit back to the
        // collecting coroutine.
        StartViewModel.accessGenres(viewModel).setValue(genres);
        return Unit.INSTANCE;
    }
}
