/*
 * An OkHttp interceptor that lets the request proceed, then returns the response with its body
 * wrapped in a ProgressResponseBody, so reading the body reports DownloadingStatus values to the
 * listener. A response without a body makes it throw the shared NoBodyException, which, being an
 * IOException, reaches the caller of execute.
 */
package app.downloader;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import com.selnolix.utils.downloading.DownloadingStatus;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

final class ProgressInterceptor implements Interceptor {
    private final Function1<? super DownloadingStatus, Unit> listener;

    public ProgressInterceptor(Function1<? super DownloadingStatus, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "listener");
        this.listener = function1;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response proceed = chain.proceed(chain.request());
        ResponseBody body = proceed.body();
        if (body != null) {
            return proceed.newBuilder().body(new ProgressResponseBody(body, this.listener)).build();
        }
        throw DownloadException.NoBodyException.instance;
    }
}
