package tv.evrodor.network;

import java.util.HashMap;
import java.util.Map;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.torrovo.account.Account;

/**
 * The signed-in account's session, sent to the middleware as the cookie its sign-in answer named.
 */
final class Session {
    private Session() {
    }

    static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        Account account = TorrovoApp.getAccount();
        if (account != null && account.getSid() != null && account.getSidName() != null) {
            headers.put("Cookie", account.getSidName() + "=" + account.getSid());
        }
        return headers;
    }
}
