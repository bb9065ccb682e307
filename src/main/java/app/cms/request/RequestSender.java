/*
 * Sends the outcome of one CmsRequest back to its handler and times the call under a Benchmark
 * named after the request's remote call. onSubscribe is expected first: it starts the total timer
 * and keeps the action that dispose later runs. emit and onError stop that timer, then deliver a
 * CmsResponse with the request id, holding either the list or an error.
 */
package app.cms.request;

import app.common.Benchmark;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import com.selnolix.cms.base.exceptions.ParcelException;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.List;

public abstract class RequestSender {
    public static final Companion Companion = new Companion(null);
    private static final TaggedLogger logger;
    private final int id;
    private final CmsRequest request;
    private final Benchmark tracer;

    private Benchmark.Timer totalTimer;
    /**
     * Stays null until onSubscribe runs, so dispose does nothing before that point.
     */
    private Function0 disposable;

    public RequestSender(CmsRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");

        this.request = request;
        this.id = request.getId();
        // The tracer name is the name() of the request's RemoteCall, so timings are grouped by
        // call.
        this.tracer = new Benchmark(request.getMessage().name());
    }

    public final void dispose() {
        Function0 disposable = this.disposable;
        if (disposable != null) {
            disposable.invoke();
        }
    }

    public final int getId() {
        return this.id;
    }

    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");

        // If onSubscribe never ran, the timer is null; the error is still delivered.
        Benchmark.Timer timer = totalTimer;
        if (null != timer) {
            timer.stop();
        }
        sendError(e);
    }

    public void onSubscribe(Function0 disposableAction) {
        Intrinsics.checkNotNullParameter(disposableAction, "disposableAction");

        totalTimer = tracer.timer(" Total");

        disposable = disposableAction;
    }

    /**
     * Completes at once and returns Unit, so the continuation is never suspended. Each call stops
     * the timer again and delivers a separate response holding the list.
     */
    public Object emit(List list, Continuation continuation) {
        Benchmark.Timer timer = totalTimer;
        if (null != timer) {
            timer.stop();
        }
        sendData(list);

        return Unit.INSTANCE;
    }

    private final void sendError(Throwable e) {
        // Any throwable that is not a ParcelException is wrapped as a ParcelException with the
        // message "unhandled exception" and the original as its cause, so the handler always
        // receives a ParcelException.
        send(null, e instanceof ParcelException ? (ParcelException) e : new ParcelException("unhandled exception", e));
    }

    private final void sendData(List list) {
        send(list, null);
    }

    private final void send(List list, Throwable e) {
        request.getResponseHandler().deliver(new CmsResponse(id, list, e));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        TaggedLogger requestLogger = LoggerFactory.newLogger("Request");
        Intrinsics.checkNotNullExpressionValue(requestLogger, "newLogger(...)");
        logger = requestLogger;
    }
}
