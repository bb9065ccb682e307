/*
 * Receives each playlist address from a coroutine flow and stores it, wrapped in a new Event, in
 * the view model's promo value. The callback never suspends and returns Unit.
 */
package tv.evrodor.kartinatv.vod.start.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.util.Dispatchers;

/** Hands a loaded playlist address to the screen once (the promo state's event), which plays it. */
final class UrlCollector implements Function2<String, Continuation<? super Unit>, Object> {
    private final StartDetailsViewModel viewModel;

    UrlCollector(Dispatchers dispatchers, StartDetailsViewModel viewModel, Continuation<?> continuation, StartDetailsViewModel owner) {
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(String url, Continuation<? super Unit> continuation) {
        // Each address gets its own new Event object, even when it repeats the previous address.
        StartDetailsViewModel.accessPromoLive(viewModel).setValue(new Event<>(url));
        return Unit.INSTANCE;
    }
}
