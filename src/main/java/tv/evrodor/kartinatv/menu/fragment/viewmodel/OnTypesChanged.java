/*
 * Hands each new set of content types to the view model's type loader. The types are passed on in
 * the set's insertion order.
 */
package tv.evrodor.kartinatv.menu.fragment.viewmodel;

import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Loads the favourites of the content types as they are set. */
final class OnTypesChanged implements Function2<LinkedHashSet<String>, Continuation<? super Unit>, Object> {
    private final FavoritesViewModel model;

    OnTypesChanged(FavoritesViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    public Object invoke(LinkedHashSet<String> types, Continuation<? super Unit> continuation) {
        // loadTypes takes no continuation, so this does not suspend, and the next set is handled
        // only after it returns.
        FavoritesViewModel.access$loadTypes(model, types);
        return Unit.INSTANCE;
    }
}
