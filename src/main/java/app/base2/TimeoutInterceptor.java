/*
 * Sets the connect, read and write timeouts of each call to a single value. The value comes from
 * the request's HttpTimeoutTag when it is positive, and is 20000 ms otherwise.
 */
package app.base2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class TimeoutInterceptor implements Interceptor {
    public static final TimeoutInterceptor INSTANCE = new TimeoutInterceptor();

    private TimeoutInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        HttpTimeoutTag httpTimeoutTag = (HttpTimeoutTag) request.tag(HttpTimeoutTag.class);
        long timeoutMillis = 20000;
        if (httpTimeoutTag != null) {
            Long valueOf = Long.valueOf(httpTimeoutTag.getTimeout());
            // A tag holding zero or a negative value is ignored. For example, 0 keeps 20000 ms,
            // while 5000 uses 5000 ms for all three timeouts.
            if (!(valueOf.longValue() > 0)) {
                valueOf = null;
            }
            if (valueOf != null) {
                timeoutMillis = valueOf.longValue();
            }
        }
        // The millisecond value is narrowed to int to match the withConnectTimeout,
        // withReadTimeout and withWriteTimeout parameters.
        int timeout = (int) timeoutMillis;
        return chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS).withReadTimeout(timeout, TimeUnit.MILLISECONDS).withWriteTimeout(timeout, TimeUnit.MILLISECONDS).proceed(request);
    }
}
