package tv.evrodor.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * A GsonRequest to the middleware, sent with the signed-in account's session.
 */
public class ApiGsonRequest<T> extends GsonRequest<T> {
    public ApiGsonRequest(String url, Class<T> clazz, Map<String, String> params,
                          Response.Listener<T> listener, Response.ErrorListener errorListener, int method) {
        super(url, clazz, params, listener, errorListener, method);
    }

    @Override
    public Map<String, String> getHeaders() {
        return Session.headers();
    }
}
