/*
 * OkHttp Call wrapper that forwards every operation to the wrapped call and reports each response,
 * paired with this call's request URL, to a callback. execute reports after the response returns
 * and before handing it back. enqueue wraps the caller's callback in ResponseLoggingCallback, so
 * the report comes before the caller sees the response. When a call fails with an exception,
 * nothing is reported.
 */
package app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

final class ResponseLoggingCall implements Call {
    private final Call delegate;
    private final Function1<? super ResponseData, Unit> callback;

    public ResponseLoggingCall(Call call, Function1<? super ResponseData, Unit> callback) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.delegate = call;
        this.callback = callback;
    }

    /**
     * Static accessor so ResponseLoggingCallback can report through this call's callback.
     */
    public static final Function1<? super ResponseData, Unit> getCallback(ResponseLoggingCall call) {
        return call.callback;
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public Request request() {
        return this.delegate.request();
    }

    @Override
    public Call clone() {
        // Copies keep the same callback, so a cloned call still reports its response.
        return new ResponseLoggingCall(this.delegate.clone(), this.callback);
    }


    @Override
    public void enqueue(Callback apiCallback) {
        Intrinsics.checkNotNullParameter(apiCallback, "responseCallback");
        // Read before the call runs, so after redirects this is still the URL originally asked
        // for.
        String url = request().url().toString();
        ResponseLoggingCallback callback = new ResponseLoggingCallback(apiCallback, this, url);

        this.delegate.enqueue(callback);
    }


    @Override
    public Response execute() throws java.io.IOException {
        String url = request().url().toString();
        // If this throws, the callback is skipped and the exception propagates to the caller.
        Response response = this.delegate.execute();
        this.callback.invoke(new ResponseData(url, response));

        return response;
    }

    @Override
    public boolean isCanceled() {
        return this.delegate.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    public okio.Timeout timeout() {
        return this.delegate.timeout();
    }
}
