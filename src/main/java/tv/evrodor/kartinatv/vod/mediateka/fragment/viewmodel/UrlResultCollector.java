/*
 * Collects stream addresses and hands each one to the details view model through the model's
 * mutable event holder.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.util.Dispatchers;

/** Takes a play link's stream address: it is handed on once, as the details' event. */
final class UrlResultCollector implements Function2<String, Continuation<? super Unit>, Object> {
    private final MediatekaDetailsViewModel model;

    UrlResultCollector(Dispatchers dispatchers, MediatekaDetailsViewModel model, Continuation<?> continuation, Object owner) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(String url, Continuation<? super Unit> continuation) {
        // Each address gets its own Event object, replacing whatever event the model held before.
        MediatekaDetailsViewModel.access$getMutableEvent$p(model).setValue(new Event<>(url));
        return Unit.INSTANCE;
    }
}
