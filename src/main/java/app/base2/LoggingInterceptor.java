/*
 * Logs each HTTP call as two debug lines, a request line and a response line, through the shared
 * TaggedLogger. Both lines start with the same sequence number, so a request can be matched to its
 * response. Request and response bodies are copied into buffers before they are printed. The
 * caller still gets the response body unread, and calls that fail are logged before their
 * exception is passed on.
 */
package app.base2;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import app.logging.TaggedLogger;
import kotlin.text.StringsKt;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoggingInterceptor implements Interceptor {
    public static final LoggingInterceptor INSTANCE = new LoggingInterceptor();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final AtomicLong requestCounter = new AtomicLong();

    private LoggingInterceptor() {
    }

    /**
     * A missing header, or "identity" or "gzip" in any letter case, counts as known. Any other
     * value, such as "br", makes the body print as a placeholder.
     */
    private final boolean hasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        if (contentEncoding != null && !StringsKt.equals(contentEncoding, "identity", true) && !StringsKt.equals(contentEncoding, "gzip", true)) {
            return true;
        }
        return false;
    }

    private final boolean isPlainText(Buffer buffer) {
        try {
            Buffer buffer2 = new Buffer();
            // The check looks at a copy of at most the first 64 bytes, so the caller's buffer is
            // never consumed.
            buffer.copyTo(buffer2, 0L, buffer.size() < 64 ? buffer.size() : 64);
            // At most 16 code points are checked. A non-whitespace ISO control character, such as
            // a NUL, means the body is treated as binary, while tabs and newlines are allowed.
            for (int i = 0; i < 16 && !buffer2.exhausted(); i++) {
                int readUtf8CodePoint = buffer2.readUtf8CodePoint();
                if (Character.isISOControl(readUtf8CodePoint) && !Character.isWhitespace(readUtf8CodePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException unused) {
            return false;
        }
    }

    private final void appendRequestBody(StringBuilder sb, Request request) throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return;
        }
        Buffer buffer = new Buffer();
        // The whole request body is serialised into a local buffer, always decoded as UTF-8, with
        // newlines removed.
        body.writeTo(buffer);
        sb.append(" ");
        Buffer clone = buffer.clone();
        Charset charset = UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "charsetUtf8");
        sb.append(StringsKt.replace(clone.readString(charset), "\n", "", false));
    }

    private final void appendResponseBody(StringBuilder sb, Response response) throws IOException {
        MediaType contentType;
        // Responses that can carry no body end the line after the status code, for example a HEAD
        // request or a 204 or 304 status.
        if (!HttpHeaders.promisesBody(response)) {
            return;
        }
        Headers headers = response.headers();
        if (hasUnknownEncoding(headers)) {
            sb.append(" [unknown body encoding]");
            return;
        }
        ResponseBody body = response.body();
        Buffer buffer;
        try {
            Intrinsics.checkNotNull(body);
            BufferedSource source = body.source();
            // Requesting Long.MAX_VALUE bytes buffers the whole body in memory. Reading from the
            // source's buffer without consuming it leaves the body intact for the caller.
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
        } catch (IOException e) {
            sb.append(" [body reading error: " + e.getMessage() + "]");
            return;
        }
        if (StringsKt.equals("gzip", headers.get("Content-Encoding"), true)) {
            // Decompression works on a clone, so the original compressed bytes stay in the
            // response buffer.
            GzipSource gzipSource = new GzipSource(buffer.clone());
            Buffer buffer2 = new Buffer();
            try {
                buffer2.writeAll(gzipSource);
            } catch (Throwable e) {
                CloseableKt.closeFinally(gzipSource, e);
                throw e;
            }
            CloseableKt.closeFinally(gzipSource, (Throwable) null);
            buffer = buffer2;
        }
        contentType = body.contentType();
        // The charset comes from the Content-Type header and falls back to UTF-8 when there is no
        // content type or no charset parameter.
        Charset charset = contentType != null ? contentType.charset(UTF_8) : null;
        if (charset == null) {
            charset = UTF_8;
        }
        if (isPlainText(buffer)) {
            sb.append(" ");
            Buffer clone = buffer.clone();
            Intrinsics.checkNotNull(charset);
            // Reading from a clone keeps the buffered body unconsumed, and newlines are removed so
            // that each response logs as one line.
            sb.append(StringsKt.replace(clone.readString(charset), "\n", "", false));
            return;
        }
        sb.append(" [non-text body encoding]");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        // Nothing is logged unless isLoggable(Log.DEBUG) holds. The counter is not advanced in that case,
        // so ids count only logged calls.
        if (!HttpCallKt.getClient().isLoggable(Log.DEBUG)) {
            return chain.proceed(request);
        }
        // The number is taken only after the loggability check, so the first logged call gets 1
        // even if earlier calls went unlogged.
        long requestNumber = requestCounter.incrementAndGet();
        TaggedLogger client = HttpCallKt.getClient();
        StringBuilder sb = new StringBuilder();
        sb.append(requestNumber);
        sb.append(" -> ");
        sb.append(request.method());
        sb.append(" ");
        sb.append(request.url());
        INSTANCE.appendRequestBody(sb, request);
        client.debug(sb.toString());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // A cancelled call is logged at debug level without its stack trace. Any other failure
            // is logged as an error along with its cause.
            if (chain.call().isCanceled()) {
                HttpCallKt.getClient().debugFormat("%d -> [cancelled]", requestNumber);
            } else {
                HttpCallKt.getClient().errorCauseFormat(e, "%d -> [unexpected error]", requestNumber);
            }
            // The original exception is thrown again, so logging never changes the outcome of a
            // call.
            throw e;
        }
        TaggedLogger responseLogger = HttpCallKt.getClient();
        StringBuilder responseLine = new StringBuilder();
        responseLine.append(requestNumber);
        responseLine.append(" -> ");
        responseLine.append(response.code());
        INSTANCE.appendResponseBody(responseLine, response);
        responseLogger.debug(responseLine.toString());
        return response;
    }
}
