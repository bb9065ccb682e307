/*
 * Stand-in for android-json-rpc's client (org.alexd.jsonrpc), which no registry serves: the
 * members the partner (ivi) player calls. A call is a JSON-RPC request object POSTed to the
 * client's address; the answer's "result" is returned, its "error" thrown.
 */
package org.alexd.jsonrpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCClient {
    private final String uri;
    private static final int TIMEOUT_MS = 15000;

    protected JSONRPCClient(String uri) {
        this.uri = uri;
    }

    public static JSONRPCClient create(String uri) {
        return new JSONRPCClient(uri);
    }

    /** A request object of method with the params [id, params], as the partner's calls take them. */
    public static JSONObject createJsonRequestObject(String method, Object id, JSONObject params) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("jsonrpc", "2.0");
        request.put("id", 1);
        request.put("method", method);
        request.put("params", new JSONArray().put(id).put(params));
        return request;
    }

    /** Sends the request object and returns the answer's result. */
    public JSONObject callJSONObject(JSONObject request) throws JSONRPCException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                answer = new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
            if (answer.has("error") && !answer.isNull("error")) {
                throw new JSONRPCException(answer.get("error").toString());
            }
            return answer.getJSONObject("result");
        } catch (IOException | JSONException e) {
            throw new JSONRPCException(e.toString());
        }
    }
}
