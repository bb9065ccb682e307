/*
 * Call.Factory wrapper that wraps each new call in a ResponseLoggingCall whose callback forwards
 * to this factory's callback property. The property is read at report time, not in newCall. A
 * callback set or replaced after calls are created therefore still gets their responses. It must
 * be set before any response arrives, or reading it throws UninitializedPropertyAccessException.
 */
package app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.Call;
import okhttp3.Request;

final class ResponseLoggingCallFactory implements Call.Factory {

    private final Call.Factory factory;
    /**
     * The field is public and can be null, but setCallback rejects null.
     */
    public Function1<? super ResponseData, Unit> callback;

    public final Function1<? super ResponseData, Unit> getCallback() {
        Function1<? super ResponseData, Unit> function1 = this.callback;
        if (function1 != null) {
            return function1;
        }
        // Reached only when the callback is read before setCallback.
        Intrinsics.throwUninitializedPropertyAccessException("callback");
        throw null;
    }

    public final void setCallback(Function1<? super ResponseData, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        this.callback = function1;
    }

    public ResponseLoggingCallFactory(Call.Factory factory) {
        Intrinsics.checkNotNullParameter(factory, "factory");
        this.factory = factory;
    }

    @Override
    public Call newCall(Request request) {
        Intrinsics.checkNotNullParameter(request, "request");

        return new ResponseLoggingCall(this.factory.newCall(request),
                new DeliveringCallback()
        );
    }

    /**
     * Inner class, so each delivery reaches the outer factory's current callback; super(1)
     * declares a one-argument function.
     */
    final class DeliveringCallback extends Lambda<Unit> implements Function1<ResponseData, Unit> {
        DeliveringCallback() {
            super(1);
        }

        @Override
        public Unit invoke(ResponseData response) {
            deliverResponse(response);
            return Unit.INSTANCE;
        }

        public final void deliverResponse(ResponseData response) {
            Intrinsics.checkNotNullParameter(response, "response");
            // Looked up on every delivery, never cached.
            getCallback().invoke(response);
        }
    }


}
