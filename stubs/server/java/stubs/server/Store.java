/*
 * Stand-in for the operator's middleware and its partner VOD services: the in-memory store of the
 * stand-in server (see StandInServer). It is loaded from the data files under server-data/ and
 * changes only for the run; nothing is written back.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class Store {

    /** One subscriber: credentials, packet and the state the middleware answers from. */
    public static final class Account {
        public final String login;
        public String password;
        public String packetName;
        /** Seconds since the epoch; 0 with an empty packet name means no packet at all. */
        public long packetExpire;
        /** "active", "disabled" (code 6) or "blocked" (code 3 at login). */
        public String state;
        int wrongPasswords;
        long lockedUntil;
        /** The one session id the account may use; an older one is answered with code 12. */
        String currentSid = "";
        /** The account's settings in the form the middleware answers them. */
        JsonObject settings = new JsonObject();
        /** The parental code protected channels ask for. */
        String protectCode;
        final Set<String> channelFavorites = new LinkedHashSet<>();
        /** The channels hidden by the parental channel filter (action "1"; "0" shows one again). */
        final Set<String> hiddenChannels = new LinkedHashSet<>();
        /** Favourite asset ids per service tag, for the middleware and each partner. */
        final Map<String, Set<String>> favorites = new HashMap<>();
        /** Watch positions per asset id, in seconds. */
        final Map<String, Long> history = new LinkedHashMap<>();
        /** When each watch position was last stored (ms of the server's clock), for the partners that tell it. */
        final Map<String, Long> historyTimes = new HashMap<>();
        final List<String> searchHistory = new ArrayList<>();

        Account(String login) {
            this.login = login;
        }

        public Set<String> favorites(String service) {
            return favorites.computeIfAbsent(service, k -> new LinkedHashSet<>());
        }
    }

    /** An issued session: the account it belongs to. */
    static final class Session {
        final String sid;
        final Account account;

        Session(String sid, Account account) {
            this.sid = sid;
            this.account = account;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final int maxWrongPasswords;
    final long lockMillis;
    final JsonObject channels;
    final JsonObject vod;
    final JsonObject partners;
    final JsonElement update;
    final JsonElement screensaver;
    /** Milliseconds added to the real clock; the server's clock as the clients see it. */
    volatile long clockOffset;

    /** The channel with this id (channels.json), or null for none. */
    JsonObject channel(String id) {
        for (JsonElement g : channels.getAsJsonArray("groups")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("channels")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Reads one data file by name. */
    interface Loader {
        JsonElement read(String name) throws IOException;
    }

    Store(Loader data) throws IOException {
        JsonObject account = data.read("account.json").getAsJsonObject();
        maxWrongPasswords = account.get("max_wrong_passwords").getAsInt();
        lockMillis = TimeUnit.SECONDS.toMillis(account.get("lock_seconds").getAsLong());
        for (JsonElement e : account.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account(o.get("login").getAsString());
            a.password = o.get("password").getAsString();
            a.packetName = o.get("packet_name").getAsString();
            long days = o.get("packet_expire_days").getAsLong();
            a.packetExpire = a.packetName.isEmpty() ? 0 : TimeUnit.MILLISECONDS.toSeconds(now()) + TimeUnit.DAYS.toSeconds(days);
            a.state = o.get("state").getAsString();
            a.protectCode = o.get("protect_code").getAsString();
            a.settings = account.getAsJsonObject("settings").deepCopy();
            accounts.put(a.login, a);
        }
        channels = data.read("channels.json").getAsJsonObject();
        vod = data.read("vod.json").getAsJsonObject();
        partners = data.read("partners.json").getAsJsonObject();
        update = data.read("update.json");
        screensaver = data.read("screensaver.json");
    }

    /** The data files of a directory, as the start command passes it. */
    static Loader directory(Path dir) {
        return name -> {
            try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            }
        };
    }

    /** The data files on the class path under server-data/, as the tests have them. */
    static Loader classPath() {
        return name -> {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream("server-data/" + name)) {
                if (in == null) throw new IOException("missing server-data/" + name);
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        };
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Thrown by a check; the middleware answers it as its error object. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Checks the credentials and issues a new session id. Wrong passwords in a row lock the login
     * for a while (code 4); a blocked account is refused (code 3); a wrong login or password gives
     * code 2. The new session replaces the account's previous one.
     */
    synchronized Session login(String login, String password) throws Refusal {
        Account a = accounts.get(login);
        if (a == null) throw new Refusal(2, "Incorrect login or password");
        long now = now();
        if (a.lockedUntil > now) {
            throw new Refusal(4, "Too many failed attempts, try again in "
                    + TimeUnit.MILLISECONDS.toSeconds(a.lockedUntil - now + 999) + " s");
        }
        if (!a.password.equals(password)) {
            if (++a.wrongPasswords >= maxWrongPasswords) {
                a.wrongPasswords = 0;
                a.lockedUntil = now + lockMillis;
                throw new Refusal(4, "Too many failed attempts, try again later");
            }
            throw new Refusal(2, "Incorrect login or password");
        }
        a.wrongPasswords = 0;
        if ("blocked".equals(a.state)) throw new Refusal(3, "Access for this account is denied");
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), a);
        a.currentSid = s.sid;
        sessions.put(s.sid, s);
        return s;
    }

    /**
     * The account of a session id that later calls carry: unknown ids give code 11, ids replaced
     * by a newer login code 12, and the packet state codes 6 (disabled), 46 (no packet) and 5
     * (expired).
     */
    /** While set, the middleware answers every call of a session with code 30 (service unavailable). */
    public volatile boolean maintenance;
    /** Channels whose live stream address leads to no stream (the player cannot open it). */
    public final Set<String> brokenStreams = java.util.concurrent.ConcurrentHashMap.newKeySet();

    synchronized Account session(String sid) throws Refusal {
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null) throw new Refusal(11, "The session has expired, please log in again");
        Account a = s.account;
        if (!a.currentSid.equals(sid)) throw new Refusal(12, "The account was logged in on another device");
        if ("disabled".equals(a.state)) throw new Refusal(6, "The subscription is suspended");
        if (a.packetName.isEmpty()) throw new Refusal(46, "No subscription packet is active");
        if (a.packetExpire * 1000 <= now()) throw new Refusal(5, "The subscription has expired");
        return a;
    }

    synchronized void logout(String sid) {
        Session s = sessions.remove(sid);
        if (s != null && s.account.currentSid.equals(sid)) s.account.currentSid = "";
    }

    /** The account a partner token stands for: the operator's session id (see ObretroApi). */
    synchronized Account partnerAccount(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null) return s.account;
        return accounts.values().iterator().next();
    }

    // Controls a test uses to bring the account into each state the client must handle.

    public synchronized Account account(String login) {
        return accounts.get(login);
    }

    /** Forgets every issued session, as a middleware restart does (code 11 on the next call). */
    public synchronized void dropSessions() {
        sessions.clear();
        for (Account a : accounts.values()) a.currentSid = "";
    }

    /** Logs the account in elsewhere, so the session the client holds is superseded (code 12). */
    public synchronized String loginElsewhere(String login) {
        Account a = accounts.get(login);
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), a);
        a.currentSid = s.sid;
        sessions.put(s.sid, s);
        return s.sid;
    }

    /** Lifts a lock that wrong passwords put on the login. */
    public synchronized void unlock(String login) {
        accounts.get(login).lockedUntil = 0;
    }

    /** Shifts the server's clock against the real one. */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    // Catalogue helpers shared by the middleware and the partners.

    /** The part of a list that offset and limit ask for. */
    static JsonArray page(JsonArray all, int offset, int limit) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, offset);
        int to = limit < 0 ? all.size() : Math.min(all.size(), from + limit);
        for (int i = from; i < to; i++) out.add(all.get(i));
        return out;
    }

    static JsonObject findById(JsonArray items, String idKey, String id) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idKey) && o.get(idKey).getAsString().equals(id)) return o;
        }
        return null;
    }
}
