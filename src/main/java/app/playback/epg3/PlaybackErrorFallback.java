/*
 * Error handler for TeletekaPipeline's onErrorReturn that turns any failure into a controller
 * instead of an error signal.
 */
package app.playback.epg3;

import observer.PlaybackControlFragment;

import app.playback2.ControllerResolver;

import java.util.concurrent.TimeoutException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PlaybackErrorFallback extends Lambda implements Function1 {
    public static final PlaybackErrorFallback INSTANCE = new PlaybackErrorFallback();

    PlaybackErrorFallback() {
        super(1);
    }

    @Override
    public Object invoke(Object error) {
        return fallbackOnError((Throwable) error);
    }

    public final PlaybackControlFragment fallbackOnError(Throwable th) {
        // A TimeoutException, such as one from the pipeline's 45-second timeout, yields the
        // provider's timeout controller. Every other Throwable yields its error controller. Both
        // are created with their default argument.
        return th instanceof TimeoutException ? ControllerResolver.createTimeoutController$default(ObroBexProvider.INSTANCE, null, 1, null) : ControllerResolver.createErrorController$default(ObroBexProvider.INSTANCE, null, 1, null);
    }
}
