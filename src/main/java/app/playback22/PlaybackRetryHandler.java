package app.playback22;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import android.content.Context;

import app.asset2.ErrorCode;
import app.rx2.RxLifecycleKt;

import com.selnolix.cms.base.exceptions.CloudException;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackDataOptions;

import epg.playback3.ObroBexMonitor;

import java.util.concurrent.TimeUnit;

/**
 * Fetches playback data for a channel once a PIN arrives. It retries failures, but not
 * parental-control rejections.
 */
public abstract class PlaybackRetryHandler {
    public abstract Maybe fetchPlayback(Object target, PlaybackDataOptions options);

    /**
     * Every call clears the monitor's pending state on a parental-control error, including calls
     * made only to decide whether to retry.
     */
    public static final boolean handleError(PlaybackRetryHandler handler, Throwable error) {
        return handler.handleParentalControl(error);
    }

    private boolean handleParentalControl(Throwable error) {
        // Only a CloudException whose code equals the parental-control code counts. Any other
        // throwable returns false and has no side effect.
        boolean isParental = (error instanceof CloudException) && ((CloudException) error).getCode() == ErrorCode.ParentalControl.getCode();
        if (isParental) {
            ObroBexMonitor.Companion.getInstance().clearPendingText();
        }
        return isParental;
    }

    protected final Maybe retrieveInternal(
            final Object target,
            EpgChannel channel,
            final Context context,
            final PlaybackDataOptions playbackOptions,
            final boolean cancelFallback) {
        
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(playbackOptions, "options");

        // Each PIN emitted for the channel triggers a playback fetch with that PIN.
        Maybe pinMaybe = ObroBexMonitor.Companion.getInstance().loadTextFor(channel, context);

        final class PinPlaybackMapper extends Lambda implements Function1 {
            PinPlaybackMapper() {
                super(1);
            }

            // Retries only errors that are not parental-control rejections.
            private static boolean shouldRetry(PlaybackRetryHandler handler, Throwable error) {
                Intrinsics.checkNotNullParameter(handler, "this$0");
                Intrinsics.checkNotNull(error);
                return !PlaybackRetryHandler.handleError(handler, error);
            }

            private static PlaybackData mapToPlaybackData(Function1 function, Object value) {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (PlaybackData) function.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return retrieveWithPin((String) value);
            }

            public final MaybeSource retrieveWithPin(String pin) {
                Intrinsics.checkNotNullParameter(pin, "pin");
                
                Maybe source = fetchPlayback(
                    target,
                    playbackOptions.withPinCode(pin)
                );

                // The channel's TV flag is written onto each result before the later stages see
                // it.
                Function1 channelBinder = new ChannelBinder(channel);
                source = source.map(status -> mapToPlaybackData(channelBinder, status));

                // Each PIN fetch is bounded at 20 seconds.
                source = source.timeout(20L, TimeUnit.SECONDS);
                Intrinsics.checkNotNullExpressionValue(source, "timeout(...)");

                PlaybackRetryHandler handler = PlaybackRetryHandler.this;
                // shouldRetry is false for parental-control errors, so the helper is told not to
                // retry those, and they reach the later stages unchanged.
                return RxLifecycleKt.retryObservableWithDelayDefaults(
                        source,
                        2,
                        10L,
                        TimeUnit.SECONDS,
                        null,
                        error -> shouldRetry(handler, (Throwable) error),
                        8,
                        null);
            }
        }

        Function1 pinMapper = new PinPlaybackMapper();
        Maybe dataMaybe = pinMaybe.flatMap(pin -> applyPinMapper(pinMapper, pin));

        // With cancelFallback set, a CancellationException is handled apart from every other
        // error. See CancellationFallback.
        Function1 fallback = new CancellationFallback(cancelFallback);
        Maybe fallbackMaybe = dataMaybe.onErrorResumeNext((io.reactivex.functions.Function<Throwable, MaybeSource>) error -> applyFallback(fallback, error));

        // Resubscribes whenever the error was a parental-control rejection.
        final class ErrorToBoolean extends Lambda implements Function1 {
            ErrorToBoolean() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return handleError((Throwable) value);
            }

            public final Boolean handleError(Throwable error) {
                Intrinsics.checkNotNullParameter(error, "error");
                return PlaybackRetryHandler.handleError(PlaybackRetryHandler.this, error);
            }
        }

        Function1 errorPredicate = new ErrorToBoolean();
        return fallbackMaybe.retry(error -> testRetry(errorPredicate, error));
    }

    /**
     * This is a default-argument bridge. Mask bit 8 swaps options for a fresh PlaybackDataOptions,
     * and bit 16 forces cancelFallback to true. For example, mask 24 applies both. Other bits are
     * ignored, and a non-null superCall always throws.
     */
    public static Maybe retrieveInternalWithDefaults(PlaybackRetryHandler handler, Object target, EpgChannel channel, Context context, PlaybackDataOptions options, boolean cancelFallback, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: retrieveInternal");
        }
        return handler.retrieveInternal(target, channel, context, (defaultsMask & 8) != 0 ? new PlaybackDataOptions() : options, (defaultsMask & 16) != 0 ? true : cancelFallback);
    }

    private static final MaybeSource applyPinMapper(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }

    private static final MaybeSource applyFallback(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }

    private static final boolean testRetry(Function1 function, Object value) {
        return ((Boolean) function.invoke(value)).booleanValue();
    }
}
