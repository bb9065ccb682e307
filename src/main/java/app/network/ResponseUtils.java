/*
 * Turns an OkHttp response into an Android Uri by parsing the URL of the request that produced it,
 * which after redirects OkHttp follows is the last request.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import okhttp3.Response;

public abstract class ResponseUtils {

    private static final Uri parseResponseUri(Response response) {
        Uri parse = Uri.parse(response.request().url().toString());
        Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
        return parse;
    }

    public static final Uri toUri(Response response) {

        return parseResponseUri(response);
    }
}
