/*
 * OkHttp Callback wrapper used by ResponseLoggingCall.enqueue. On a response it first reports the
 * URL and response to the logging call's callback, then passes them to the caller's callback. On
 * failure it only forwards the exception. If the report callback throws, the caller's onResponse
 * is never reached.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class ResponseLoggingCallback implements Callback {

    final Callback responseCallback;
    final ResponseLoggingCall loggingCall;
    /**
     * The request URL captured at enqueue time, before any redirect.
     */
    final String url;

    ResponseLoggingCallback(Callback apiCallback, ResponseLoggingCall loggingCall, String url) {
        this.responseCallback = apiCallback;
        this.loggingCall = loggingCall;
        this.url = url;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ResponseLoggingCall.getCallback(this.loggingCall).invoke(new ResponseData(this.url, response));
        this.responseCallback.onResponse(call, response);
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(exception, "e");
        this.responseCallback.onFailure(call, exception);
    }
}
