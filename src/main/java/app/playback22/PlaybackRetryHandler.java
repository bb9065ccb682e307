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
    public static final boolean handleError(PlaybackRetryHandler handler, Throwable th) {
        return handler.handleParentalControl(th);
    }

    private boolean handleParentalControl(Throwable th) {
        // Only a CloudException whose code equals the parental-control code counts. Any other
        // throwable returns false and has no side effect.
        boolean isParental = (th instanceof CloudException) && ((CloudException) th).getCode() == ErrorCode.ParentalControl.getCode();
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
            private static boolean shouldRetry(PlaybackRetryHandler this_param, Throwable t) {
                Intrinsics.checkNotNullParameter(this_param, "this$0");
                Intrinsics.checkNotNull(t);
                return !PlaybackRetryHandler.handleError(this_param, t);
            }

            private static PlaybackData mapToPlaybackData(Function1 tmp0, Object p0) {
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                Intrinsics.checkNotNullParameter(p0, "p0");
                return (PlaybackData) tmp0.invoke(p0);
            }

            @Override
            public Object invoke(Object obj) {
                return retrieveWithPin((String) obj);
            }

            public final MaybeSource retrieveWithPin(String pin) {
                Intrinsics.checkNotNullParameter(pin, "pin");
                
                Maybe source = fetchPlayback(
                    target,
                    playbackOptions.withPinCode(pin)
                );

                // The channel's TV flag is written onto each result before the later stages see
                // it.
                Function1 function1 = new ChannelBinder(channel);
                source = source.map(status -> mapToPlaybackData(function1, status));

                // Each PIN fetch is bounded at 20 seconds.
                source = source.timeout(20L, TimeUnit.SECONDS);
                Intrinsics.checkNotNullExpressionValue(source, "timeout(...)");

                PlaybackRetryHandler this_param = PlaybackRetryHandler.this;
                // shouldRetry is false for parental-control errors, so the helper is told not to
                // retry those, and they reach the later stages unchanged.
                return RxLifecycleKt.retryObservableWithDelayDefaults(
                        source,
                        2,
                        10L,
                        TimeUnit.SECONDS,
                        null,
                        it -> shouldRetry(this_param, (Throwable) it),
                        8,
                        null);
            }
        }

        Function1 pinMapper = new PinPlaybackMapper();
        Maybe dataMaybe = pinMaybe.flatMap(o -> flatMapPlaybackData$lambda$0(pinMapper, o));

        // With cancelFallback set, a CancellationException is handled apart from every other
        // error. See CancellationFallback.
        Function1 fallback = new CancellationFallback(cancelFallback);
        Maybe fallbackMaybe = dataMaybe.onErrorResumeNext((io.reactivex.functions.Function<Throwable, MaybeSource>) o -> flatMapErrorFallback$lambda$1(fallback, o));

        // Resubscribes whenever the error was a parental-control rejection.
        final class ErrorToBoolean extends Lambda implements Function1 {
            ErrorToBoolean() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                return handleError((Throwable) obj);
            }

            public final Boolean handleError(Throwable th) {
                Intrinsics.checkNotNullParameter(th, "error");
                return PlaybackRetryHandler.handleError(PlaybackRetryHandler.this, th);
            }
        }

        Function1 errorPredicate = new ErrorToBoolean();
        return fallbackMaybe.retry(o -> flatMapErrorFallback$lambda$2(errorPredicate, o));
    }

    /**
     * This is a default-argument bridge. Mask bit 8 swaps options for a fresh PlaybackDataOptions,
     * and bit 16 forces cancelFallback to true. For example, mask 24 applies both. Other bits are
     * ignored, and a non-null superCall always throws.
     */
    public static Maybe retrieveInternalWithDefaults(PlaybackRetryHandler playbackRetryHandler, Object obj, EpgChannel epgChannel, Context context, PlaybackDataOptions playbackDataOptions, boolean cancelFallback, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: retrieveInternal");
        }
        return playbackRetryHandler.retrieveInternal(obj, epgChannel, context, (defaultsMask & 8) != 0 ? new PlaybackDataOptions() : playbackDataOptions, (defaultsMask & 16) != 0 ? true : cancelFallback);
    }

    private static final MaybeSource flatMapPlaybackData$lambda$0(Function1 function1, Object obj) {
        return (MaybeSource) function1.invoke(obj);
    }

    private static final MaybeSource flatMapErrorFallback$lambda$1(Function1 function1, Object obj) {
        return (MaybeSource) function1.invoke(obj);
    }

    private static final boolean flatMapErrorFallback$lambda$2(Function1 function1, Object obj) {
        return ((Boolean) function1.invoke(obj)).booleanValue();
    }
}
