/*
 * HttpDataSource that passes all work to an OkHttpDataSource but routes its calls through a
 * ResponseLoggingCallFactory. Each response is recorded in lastResponse, paired with the URL that
 * was requested. When open fails with an invalid response code, that record lets the rethrown
 * exception carry the URL of the request that produced the response. open and close both clear the
 * record, so it lives only within one open attempt. The nested factory builds each instance and
 * wires the recording callback to it.
 */
package app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

public final class CallDataSource implements HttpDataSource {

    private final OkHttpDataSource delegate;

    /**
     * Set by the factory's callback when a call gets a response, read in open's failure path, and
     * cleared by open and close.
     */
    private final AtomicReference<ResponseData> lastResponse;

    /**
     * Static accessor the factory's lambda uses to reach the record of the source it built.
     */
    public static final AtomicReference<ResponseData> getLastResponse(CallDataSource dataSource) {
        return dataSource.lastResponse;
    }


    @Override
    public void addTransferListener(TransferListener transferListener) {
        Intrinsics.checkNotNullParameter(transferListener, "transferListener");

        this.delegate.addTransferListener(transferListener);
    }

    @Override
    public void close() {
        this.delegate.close();

        // Clearing here stops a response from an earlier request being matched in the next open.
        this.lastResponse.set(null);

    }

    @Override
    public Map getResponseHeaders() {
        Map<String, List<String>> responseHeaders = this.delegate.getResponseHeaders();
        Intrinsics.checkNotNullExpressionValue(responseHeaders, "getResponseHeaders(...)");
        return responseHeaders;
    }

    @Override
    public Uri getUri() {
        return this.delegate.getUri();
    }

    @Override
    public int getResponseCode() {
        return this.delegate.getResponseCode();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        this.delegate.setRequestProperty(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        this.delegate.clearRequestProperty(name);
    }

    @Override
    public void clearAllRequestProperties() {
        this.delegate.clearAllRequestProperties();
    }

    /**
     * Only InvalidResponseCodeException failures are rewritten, and other exceptions pass through unchanged. On success
     * the delegate's return value is passed back as is.
     */
    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        DataSpec reportedSpec;
        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        try {

            return delegate.open(dataSpec);

        } catch (HttpDataSource.InvalidResponseCodeException e) {
            ResponseData responseData = lastResponse.get();

            // When the failed request was recorded, report the URI the response actually came from
            if (responseData == null || !Intrinsics.areEqual(dataSpec.uri.toString(), responseData.getRequestUri())) {
                reportedSpec = dataSpec;
            } else {
                // Built from the exception's spec, so only its URI changes and its other fields
                // stay.
                reportedSpec = e.dataSpec.buildUpon().setUri(ResponseUtils.toUri(responseData.getResponse())).build();
            }

            Intrinsics.checkNotNull(reportedSpec);

            // The cause is kept only when it is an IOException; any other cause type is dropped.
            throw new HttpDataSource.InvalidResponseCodeException(e.responseCode, e.responseMessage, e.getCause() instanceof IOException ? (IOException) e.getCause() : null, e.headerFields, reportedSpec, e.responseBody);

        } finally {
            // Runs on every exit path, whether open returned, failed on the response code or threw
            // anything else.
            lastResponse.set(null);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSource.HttpDataSourceException {
        Intrinsics.checkNotNullParameter(buffer, "buffer");

        return this.delegate.read(buffer, offset, length);
    }

    public static final class CallDataSourceFactory implements DataSource.Factory {
        private final Call.Factory callFactory;
        private final HttpDataSource.RequestProperties defaultRequestProperties;
        /**
         * May be null; its result, or null, becomes the user agent of each created source.
         */
        private final Function0<String> urlSupplier;

        public CallDataSourceFactory(Call.Factory callFactory, Function0<String> urlSupplier) {
            Intrinsics.checkNotNullParameter(callFactory, "callFactory");
            this.callFactory = callFactory;
            this.urlSupplier = urlSupplier;
            // Created empty here; each new source copies a snapshot of it at construction, so
            // later changes do not reach sources already built.
            this.defaultRequestProperties = new HttpDataSource.RequestProperties();
        }

        @Override
        public HttpDataSource createDataSource() {
            ResponseLoggingCallFactory responseLoggingCallFactory = new ResponseLoggingCallFactory(this.callFactory);
            CallDataSource httpDataSource = new CallDataSource(responseLoggingCallFactory, this.urlSupplier != null ? this.urlSupplier.invoke() : null, this.defaultRequestProperties);
            // Must be set before any request runs, because ResponseLoggingCallFactory.getCallback
            // throws while it is unset. No request can run before open, which comes after this
            // method returns.
            responseLoggingCallFactory.setCallback(response -> {
                Intrinsics.checkNotNullParameter(response, "it");

                getLastResponse(httpDataSource).set(response);
                return Unit.INSTANCE;
            });
            return httpDataSource;
        }
    }

    public CallDataSource(Call.Factory callFactory, String userAgent, HttpDataSource.RequestProperties defaultRequestProperties) {
        Intrinsics.checkNotNullParameter(callFactory, "callFactory");
        Intrinsics.checkNotNullParameter(defaultRequestProperties, "defaultRequestProperties");
        // The snapshot fixes the default headers at construction time.
        OkHttpDataSource networkDataSource = new OkHttpDataSource.Factory(callFactory).setUserAgent(userAgent).setDefaultRequestProperties(defaultRequestProperties.getSnapshot()).createDataSource();
        Intrinsics.checkNotNullExpressionValue(networkDataSource, "createDataSource(...)");
        this.delegate = networkDataSource;

        this.lastResponse = new java.util.concurrent.atomic.AtomicReference<ResponseData>(null);
    }

}
