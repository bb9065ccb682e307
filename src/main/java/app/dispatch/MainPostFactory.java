/*
 * Builds a main-thread dispatcher on the shared Handler with false, which makes isDispatchNeeded
 * always true, so every block is posted to the looper.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainPostFactory extends Lambda<HandlerDispatcher> implements Function0<HandlerDispatcher> {
    public static final MainPostFactory INSTANCE = new MainPostFactory();

    MainPostFactory() {
        super(0);
    }

    @Override
    public final HandlerDispatcher invoke() {
        return new HandlerDispatcher("MainThread(alwaysPost)", AppDispatchers.getMainHandler(), false);
    }
}
