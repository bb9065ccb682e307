/*
 * Supplies the body of a flow: when collected, it asks the repository for the VOD services and
 * emits the answer once, as raw JSON, with no parsing here.
 */
package tv.evrodor.kartinatv.dashboard.data;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.serialization.json.JsonElement;

/** The check of which VOD services (partners) serve the account's region: emits the services once. */
public final class LoadPromoFlow implements Function2<FlowCollector<? super JsonElement>, Continuation<? super Unit>, Object> {
    private final Repository repository;

    public LoadPromoFlow(Object collector, Continuation<?> continuation, Repository repository) {
        this.repository = repository;
    }

    @Override
    public Object invoke(FlowCollector<? super JsonElement> collector, Continuation<? super Unit> continuation) {
        try {
            // The request runs only when the flow is collected, not when this object is made;
            // emit's result is returned so a suspending emit passes its marker up.
            return collector.emit(repository.loadServices(), continuation);
        } catch (IOException e) {
            // A failed request surfaces as UncheckedIOException, since invoke can declare no
            // checked exception.
            throw new UncheckedIOException(e);
        }
    }
}
