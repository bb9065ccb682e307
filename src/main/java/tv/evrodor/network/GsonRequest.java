/*
 * Builds a Volley request whose answer is JSON. For GET and DELETE, the constructor folds the
 * params into the URL. For other methods, Volley asks getParams for the form body.
 * parseNetworkResponse decodes the body as UTF-8 and turns it into the target type, and
 * deliverResponse passes the result to the listener. A body that fails to parse becomes a
 * ParseError for the error listener instead of a success.
 */
package tv.evrodor.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose JSON answer Gson turns into an object of the given class (JSONObject is
 * parsed as it is). GET and DELETE send the params in the query, other methods as a form body.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * A single Gson instance shared by every request.
     */
    static final Gson gson = new Gson();

    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, int method) {
        super(method, withQuery(method, url, params), errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    private static String withQuery(int method, String url, Map<String, String> params) {
        if ((method != Method.GET && method != Method.DELETE) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data, StandardCharsets.UTF_8);
        try {
            // The unchecked cast holds in the JSONObject branch because clazz is JSONObject itself
            // there.
            T result = clazz == JSONObject.class ? (T) new JSONObject(json) : gson.fromJson(json, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
