package tv.evrodor.kartinatv.vod.obretro.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Takes a title's stream address: it is handed on once, as the details' message (the view model's
 * one Event, as the catalogue's details hand theirs through their event), for the screen to play.
 */
final class StreamUrlCollector implements Function2<String, Continuation<? super Unit>, Object> {
    private final ObretroDetailsViewModel model;

    StreamUrlCollector(Dispatchers dispatchers, ObretroDetailsViewModel model, Continuation<?> continuation, ObretroDetailsViewModel owner) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(String url, Continuation<? super Unit> continuation) {
        ObretroDetailsViewModel.getMessageMutable(model).setValue(new Event<>(url));
        return Unit.INSTANCE;
    }
}
