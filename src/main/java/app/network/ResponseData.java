package app.network;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;

/**
 * Pairs the requested URI string with the response received for it, so a failed open can be
 * matched to its response.
 */
final class ResponseData {
    private final String requestUri;
    private final Response response;

    public ResponseData(String str, Response response2) {
        Intrinsics.checkNotNullParameter(str, "requestUri");
        Intrinsics.checkNotNullParameter(response2, "response");
        this.requestUri = str;
        this.response = response2;
    }

    public final String getRequestUri() {
        return this.requestUri;
    }

    public final Response getResponse() {
        return this.response;
    }

    @Override
    public String toString() {
        String str = this.requestUri;
        Response response2 = this.response;
        return "ResponseData(requestUri=" + str + ", response=" + response2 + ")";
    }

    @Override
    public int hashCode() {
        // Combines both fields as 31 * uri hash + response hash, matching equals. For example,
        // hashes 2 and 5 give 67.
        return (this.requestUri.hashCode() * 31) + this.response.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both the URI string and the response are equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseData)) {
            return false;
        }
        ResponseData responseData = (ResponseData) obj;
        if (!Intrinsics.areEqual(this.requestUri, responseData.requestUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.response, responseData.response)) {
            return false;
        }
        return true;
    }
}
