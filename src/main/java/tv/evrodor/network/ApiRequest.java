package tv.evrodor.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * A middleware call: the params are posted with the account's session and the JSON answer is read
 * into the given class. The handler also gets the request, so a failed call can be repeated.
 */
public class ApiRequest<T> extends ApiGsonRequest<T> {
    private final ResponseHandler<T> handler;

    /** Receives the answer as an Object, for callers that cast it themselves. */
    public interface Listener {
        void onResponse(Object response, ApiRequest request);
    }

    public interface ResponseHandler<T> {
        void onResponse(T response, ApiRequest<T> request);
    }

    public ApiRequest(String url, Class<T> clazz, Map<String, String> params,
                      ResponseHandler<T> handler, Response.ErrorListener errorListener) {
        super(url, clazz, params, null, errorListener, Method.POST);
        this.handler = handler;
    }

    public ApiRequest(String url, Class<T> clazz, Map<String, String> params,
                      Listener listener, Response.ErrorListener errorListener) {
        this(url, clazz, params, (T response, ApiRequest<T> request) -> listener.onResponse(response, request),
                errorListener);
    }

    @Override
    protected void deliverResponse(T response) {
        handler.onResponse(response, this);
    }
}
