package tv.evrodor.utils.api;

import org.alexd.jsonrpc.JSONRPCClient;
import org.json.JSONObject;

import tv.evrodor.TorrovoApp;

/**
 * The partner's (ivi) JSON-RPC service, at the partner's address (TorrovoApp.getIviRu, which the
 * "torrovo.middleware" setting points at the stand-in server): /light/, with the app version and
 * the request's time stamp, the device clock moved by the account's time shift.
 */
public final class IviApi {
    public JSONRPCClient createClient(int appVersion, JSONObject request, int timeShiftHours) {
        long ts = System.currentTimeMillis() / 1000L + timeShiftHours * 3600L;
        return JSONRPCClient.create(TorrovoApp.getIviRu() + "/light/?app_version=" + appVersion
                + "&ts=" + ts + "&method=" + request.optString("method"));
    }
}
