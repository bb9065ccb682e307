/*
 * Immutable pair of the URL a call was made for and the OkHttp response it got.
 * ResponseLoggingCall and its callback create it, and CallDataSource consumes it. Equality and the
 * hash cover both fields.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;

final class ResponseData {
    /**
     * Captured from the call's request before it ran. CallDataSource compares it as text with
     * DataSpec.uri.toString(), so only an identical string matches.
     */
    private final String requestUri;
    /**
     * Its own request can differ from requestUri after redirects; ResponseUtils reads the URL from
     * there.
     */
    private final Response response;

    public ResponseData(String requestUri, Response response) {
        Intrinsics.checkNotNullParameter(requestUri, "requestUri");
        Intrinsics.checkNotNullParameter(response, "response");
        this.requestUri = requestUri;
        this.response = response;
    }

    public final String getRequestUri() {
        return this.requestUri;
    }

    public final Response getResponse() {
        return this.response;
    }

    @Override
    public String toString() {
        return "ResponseData(requestUri=" + this.requestUri + ", response=" + this.response + ")";
    }

    @Override
    public int hashCode() {
        // Combines both hashes with the usual 31 multiplier, so equal records hash equally.
        return (this.requestUri.hashCode() * 31) + this.response.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResponseData)) {
            return false;
        }
        ResponseData responseData = (ResponseData) other;
        if (!Intrinsics.areEqual(this.requestUri, responseData.requestUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.response, responseData.response)) {
            return false;
        }
        return true;
    }
}
