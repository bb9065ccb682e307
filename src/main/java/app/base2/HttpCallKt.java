/*
 * Suspends a coroutine until an OkHttp Call completes, bridging the callback API to kotlinx
 * coroutines, and also exposes a lazily created tagged logger. await registers its cancellation
 * handler before enqueuing the call, so cancelling the coroutine cancels the HTTP request. The
 * callbacks resume the continuation with either the Response or the IOException. readBodyOr reads
 * from a finished Response.
 */
package app.base2;

import app.logging.TaggedLogger;
import java.io.IOException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpCallKt {
    /**
     * Created on the first getClient call through ClientFactory; Kotlin's default lazy mode is
     * synchronized.
     */
    private static final Lazy clientLazy = LazyKt.lazy(ClientFactory.INSTANCE);

    public static final TaggedLogger getClient() {
        return lazyClient();
    }

    public static final Object await(final Call call, Continuation continuation) {
        // Wraps the intercepted caller, so resumption is dispatched on the caller's dispatcher.
        // initCancellability must run before the handler and the callbacks use this continuation.
        CancellableContinuationImpl cont = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        final CancellableContinuation resumption = cont;
        cont.initCancellability();

        class CancelOnCompletion extends Lambda implements Function1 {
            CancelOnCompletion() {
                super(1);
            }

            @Override
            public Object invoke(Object cause) {
                cancelCall((Throwable)cause);
                return Unit.INSTANCE;
            }

            public final void cancelCall(Throwable throwable) {
                call.cancel();
            }
        }

        // Registered before enqueue, so a cancellation at any later point also cancels the
        // in-flight call.
        cont.invokeOnCancellation(new CancelOnCompletion());
        call.enqueue(

                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(e, "e");
                        if (resumption.isActive()) {
                            resumption.resumeWith(ResultKt.createFailure(e));
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        // Result is an inline class: the plain value stands for a successful result
                        final Response delivered = response;
                        // The onCancellation handler closes the response if the coroutine was
                        // cancelled before it could take it, so the response is not left open.
                        resumption.resume(delivered, new Function1<Throwable, Unit>() {
                            @Override
                            public Unit invoke(Throwable cause) {
                                delivered.close();
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }
        );
        // Returns COROUTINE_SUSPENDED while the call is pending, and a callback later resumes the
        // caller. If a callback has already resumed, the value is returned directly or the failure
        // is thrown.
        Object result = cont.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Lets the coroutines debug agent record the suspension.
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    private static final TaggedLogger lazyClient() {
        return (TaggedLogger) clientLazy.getValue();
    }

    //返回请求的URL，为空时返回fallback
    public static final String readBodyOr(Response response, String fallback) {
        Intrinsics.checkNotNullParameter(response, "<this>");
        Intrinsics.checkNotNullParameter(fallback,"fallback");
        String url = response.request().url().toString();
        // An empty URL string falls back to the given value.
        String body = url.length() != 0 ? url : fallback;
        if (body == null) body = fallback;
        return body;
    }

}
