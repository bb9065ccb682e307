/*
 * Builds the dispatcher behind getMainImmediate on the shared main Handler; passing true lets
 * blocks dispatched from the main thread run inline instead of being posted.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainImmediateFactory extends Lambda<HandlerDispatcher> implements Function0<HandlerDispatcher> {
    public static final MainImmediateFactory INSTANCE = new MainImmediateFactory();

    MainImmediateFactory() {
        super(0);
    }

    @Override
    public final HandlerDispatcher invoke() {
        return new HandlerDispatcher("MainThread(immediate)", AppDispatchers.getMainHandler(), true);
    }
}
