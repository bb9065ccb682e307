package tv.evrodor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A middleware request whose answer is handed over as text, sent with the account's session.
 */
public class ApiStringRequest extends StringRequest {
    private final Map<String, String> params;

    public ApiStringRequest(int method, String url, Map<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Session.headers();
    }
}
