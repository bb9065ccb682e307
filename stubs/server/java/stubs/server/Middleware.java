/*
 * Stand-in for the operator's middleware (see StandInServer): the /api/json/ endpoints the client
 * calls, answered from the store. Each answer carries the server clock ("servertime", seconds) and
 * a refused call its error object ({"error": {"code", "message"}}), as the client parses them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class Middleware {

    private final Store store;
    private final String baseUrl;

    Middleware(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    StandInServer.Response handle(StandInServer.Request r, List<String> s) {
        try {
            if (s.isEmpty()) return null;
            // Some commands name their path without the version segment.
            if (!s.get(0).equals("v3")) {
                s = new java.util.ArrayList<>(s);
                s.add(0, "v3");
            }
            if (r.is("POST", "v3", "login") && s.size() == 2) return answer(login(r));
            String sid = r.params.containsKey("MW_SSID") ? r.params.get("MW_SSID") : r.cookies.get("MW_SSID");
            if (r.is("GET", "v3", "screensaver") && s.size() == 2) return StandInServer.Response.json(store.screensaver);
            if (r.is("POST", "v3", "logout") && s.size() == 2) {
                store.logout(sid);
                return answer(new JsonObject());
            }
            Store.Account account = store.session(sid);
            if (store.maintenance) throw new Store.Refusal(30, "The service is under maintenance");
            JsonElement body;
            synchronized (store) {
                body = call(r, s, account, sid);
            }
            if (body == null) return null;
            return body.isJsonObject() ? answer(body.getAsJsonObject()) : StandInServer.Response.json(body);
        } catch (Store.Refusal refusal) {
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            error.addProperty("message", refusal.getMessage());
            JsonObject o = new JsonObject();
            o.add("error", error);
            return answer(o);
        }
    }

    private StandInServer.Response answer(JsonObject o) {
        o.addProperty("servertime", TimeUnit.MILLISECONDS.toSeconds(store.now()));
        return StandInServer.Response.json(o);
    }

    private JsonObject login(StandInServer.Request r) throws Store.Refusal {
        Store.Session session = store.login(r.param("login", ""), r.param("pass", ""));
        return sessionInfo(session.sid, session.account);
    }

    private static JsonObject sessionInfo(String sid, Store.Account a) {
        JsonObject auth = new JsonObject();
        auth.addProperty("MW_SSID", sid);
        JsonObject account = new JsonObject();
        account.addProperty("login", a.login);
        account.addProperty("packet_name", a.packetName);
        // the central reads the packet's end as epoch milliseconds (the store keeps seconds)
        account.addProperty("packet_expire", TimeUnit.SECONDS.toMillis(a.packetExpire));
        JsonObject o = new JsonObject();
        o.add("authentication", auth);
        o.add("account", account);
        return o;
    }

    private JsonElement call(StandInServer.Request r, List<String> s, Store.Account a, String sid) throws Store.Refusal {
        String first = s.get(1);
        switch (first) {
            case "account":
                return sessionInfo(sid, a);
            case "settings":
                return settings(r, s, a);
            case "channels":
                return channels(a);
            case "channel":
                return channel(r, s, a);
            case "favorites":
                return favorites(r, s, a);
            case "services":
                return store.vod.getAsJsonArray("services");
            case "dashboard":
                return dashboard(r, s);
            case "vod":
                return vod(r, s, a);
            case "search-history":
                return searchHistory(r, a);
            case "search":
                return search(r, s);
            case "mediateka":
                return mediateka();
            case "protected":
                // The parental code check: the account's code passes, any other is refused.
                if (!a.protectCode.equals(r.param("protect", ""))) throw new Store.Refusal(19, "The parental code is wrong");
                return new JsonObject();
            default:
                return null;
        }
    }

    // Settings: each category holds its value and the allowed values; a change sets the value.

    private static final Map<String, String> SETTING_KEYS = Map.of(
            "timeshift", "timeshift", "bitrate", "bitrate", "standard", "stream_standard",
            "server", "stream_server", "caching", "http_caching", "catchup", "catchup", "teleteka", "teleteka");

    private JsonElement settings(StandInServer.Request r, List<String> s, Store.Account a) throws Store.Refusal {
        if (r.method.equals("GET") && s.size() == 2) {
            JsonObject o = new JsonObject();
            o.add("settings", a.settings.deepCopy());
            return o;
        }
        if (!r.method.equals("POST") || s.size() < 3) return null;
        String var = s.get(2);
        if (var.equals("protected")) {
            String old = r.param("old", "");
            if (!old.equals(a.protectCode)) throw new Store.Refusal(13, "The parental code is wrong");
            String fresh = r.param("new", "");
            if (fresh.isEmpty() || !fresh.equals(r.param("confirm", ""))) throw new Store.Refusal(13, "The new codes do not match");
            a.protectCode = fresh;
            return new JsonObject();
        }
        String key = SETTING_KEYS.get(var);
        if (key == null || s.size() < 4) throw new Store.Refusal(1, "Unknown setting " + var);
        String value = s.get(3);
        JsonObject setting = a.settings.has(key) ? a.settings.getAsJsonObject(key) : new JsonObject();
        JsonElement old = setting.get("value");
        if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isBoolean()) {
            setting.addProperty("value", value.equals("1") || value.equals("true"));
        } else if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
            setting.addProperty("value", Long.parseLong(value));
        } else {
            setting.addProperty("value", value);
        }
        a.settings.add(key, setting);
        return new JsonObject();
    }

    // Channels in their groups, each with its current programme and the links the client follows.

    private JsonObject channels(Store.Account a) {
        JsonArray groups = new JsonArray();
        long now = TimeUnit.MILLISECONDS.toSeconds(store.now());
        for (JsonElement g : store.channels.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement c : group.getAsJsonArray("channels")) {
                JsonObject ch = c.getAsJsonObject();
                String id = ch.get("id").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("id", ch.get("id").getAsLong());
                o.addProperty("type", ch.get("type").getAsString());
                o.addProperty("is_favorite", a.channelFavorites.contains(id));
                // The middle generation reads the mark as "favorite" (0: not marked).
                o.addProperty("favorite", a.channelFavorites.contains(id) ? 1 : 0);
                o.addProperty("hidden", a.hiddenChannels.contains(id));
                o.addProperty("archive", ch.get("archive").getAsBoolean());
                o.addProperty("timeshift", ch.get("timeshift").getAsBoolean());
                o.addProperty("protected", ch.get("protected").getAsBoolean());
                o.addProperty("title", ch.get("title").getAsString());
                o.addProperty("logo", baseUrl + "/media/logo/" + id + ".png");
                o.addProperty("background", "");
                JsonArray current = programmes(ch, now, now + 1);
                if (current.size() > 0) o.add("epg", current.get(0));
                JsonObject links = new JsonObject();
                links.add("play", command("GET", "v3/channel/" + id + "/url"));
                links.add("seek", command("GET", "v3/channel/" + id + "/archive/%d"));
                links.add("epg", command("GET", "v3/channel/" + id + "/epg"));
                links.add("add_to_favorites", command("POST", "v3/channel/" + id + "/favorite"));
                links.add("remove_from_favorites", command("DELETE", "v3/channel/" + id + "/favorite"));
                o.add("_links", links);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", group.get("id").getAsLong());
            out.addProperty("title", group.get("title").getAsString());
            out.add("channels", list);
            groups.add(out);
        }
        JsonObject o = new JsonObject();
        o.add("groups", groups);
        return o;
    }

    static JsonObject command(String method, String path) {
        JsonObject o = new JsonObject();
        o.addProperty("method", method);
        o.addProperty("path", path);
        return o;
    }

    private JsonObject findChannel(String id) throws Store.Refusal {
        JsonObject channel = store.channel(id);
        if (channel == null) throw new Store.Refusal(16, "Unknown channel " + id);
        return channel;
    }

    /**
     * The channel's programmes that overlap [from, to) (seconds), limited to the days the guide
     * holds around now. Programmes follow each other in slots of the channel's length from
     * midnight, their titles taken in turn from the channel's shows.
     */
    private JsonArray programmes(JsonObject ch, long from, long to) {
        long now = TimeUnit.MILLISECONDS.toSeconds(store.now());
        long days = TimeUnit.DAYS.toSeconds(store.channels.get("epg_days").getAsLong());
        long slot = TimeUnit.MINUTES.toSeconds(ch.get("slot_minutes").getAsLong());
        long midnight = now - now % TimeUnit.DAYS.toSeconds(1);
        long start = Math.max(from, midnight - days);
        long end = Math.min(to, midnight + days + TimeUnit.DAYS.toSeconds(1));
        JsonArray shows = ch.getAsJsonArray("shows");
        JsonArray out = new JsonArray();
        if (start >= end) return out;
        long index = Math.floorDiv(start - midnight, slot);
        for (long t = midnight + index * slot; t < end; t += slot, index++) {
            JsonObject show = shows.get((int) Math.floorMod(index, (long) shows.size())).getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("start", t);
            p.addProperty("end", t + slot);
            p.addProperty("title", show.get("title").getAsString());
            p.addProperty("subtitle", show.get("title").getAsString() + " (" + (Math.floorMod(index, 50) + 1) + ")");
            p.addProperty("description", show.get("description").getAsString());
            p.add("genres", show.get("genres"));
            p.addProperty("age_limit", show.get("age_limit").getAsInt());
            JsonObject links = new JsonObject();
            if (ch.get("archive").getAsBoolean() && t + slot <= now) {
                links.add("seek", command("GET", "v3/channel/" + ch.get("id").getAsString() + "/archive/" + t));
            }
            if (ch.has("teleteka") && t + slot <= now) {
                // A channel whose recorded airings its Teleteka library also holds plays them from there.
                links.add("play", command("GET", "v3/channel/" + ch.get("id").getAsString() + "/teleteka/" + t));
            }
            if (ch.get("archive").getAsBoolean()) {
                // A show's airings are the episodes of its series; the list holds the recorded ones.
                links.add("blue_button", command("GET", "v3/channel/" + ch.get("id").getAsString() + "/series/"
                        + Math.floorMod(index, (long) shows.size())));
            }
            p.add("_links", links);
            out.add(p);
        }
        return out;
    }

    private JsonElement channel(StandInServer.Request r, List<String> s, Store.Account a) throws Store.Refusal {
        if (s.size() == 3 && s.get(2).equals("reset") && r.method.equals("DELETE")) {
            // The parental channel filter goes back to its default: every channel shown.
            checkCode(r, a);
            a.hiddenChannels.clear();
            return new JsonObject();
        }
        if (s.size() < 4) return null;
        String id = s.get(2);
        JsonObject ch = findChannel(id);
        String action = s.get(3);
        JsonObject o = new JsonObject();
        switch (action) {
            case "epg": {
                long now = TimeUnit.MILLISECONDS.toSeconds(store.now());
                o.add("epg", programmes(ch, r.longParam("from", now), r.longParam("to", now + TimeUnit.DAYS.toSeconds(1))));
                return o;
            }
            case "series": {
                // The recorded airings of one of the channel's shows, oldest first.
                if (s.size() < 5) return null;
                String title = ch.getAsJsonArray("shows").get(Integer.parseInt(s.get(4))).getAsJsonObject().get("title").getAsString();
                long now = TimeUnit.MILLISECONDS.toSeconds(store.now());
                JsonArray episodes = new JsonArray();
                for (JsonElement e : programmes(ch, 0, now)) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("title").getAsString().equals(title) && p.get("end").getAsLong() <= now) episodes.add(p);
                }
                o.add("epg", episodes);
                return o;
            }
            case "url":
                checkProtected(r, ch, a);
                o.addProperty("url", store.brokenStreams.contains(id) ? baseUrl + "/media/tone/missing.wav"
                        : Media.toneUrl(baseUrl, ch.get("tone").getAsInt()));
                return o;
            case "archive":
            case "teleteka": {
                checkProtected(r, ch, a);
                long start = s.size() > 4 ? Long.parseLong(s.get(4)) : 0;
                long now = TimeUnit.MILLISECONDS.toSeconds(store.now());
                boolean held = action.equals("archive") ? ch.get("archive").getAsBoolean() : ch.has("teleteka");
                if (!held || start <= 0 || start >= now) {
                    throw new Store.Refusal(7, "The recording is not available");
                }
                // The recording's address names the time it starts from (the media here ignores it).
                int tone = ch.get("tone").getAsInt() + (action.equals("archive") ? 110 : 220);
                o.addProperty("url", Media.toneUrl(baseUrl, tone) + "?start=" + start);
                return o;
            }
            case "0":
            case "1":
                // A channel filter action under the parental code: 1 hides the channel, 0 shows it.
                checkCode(r, a);
                if (action.equals("1")) a.hiddenChannels.add(id);
                else a.hiddenChannels.remove(id);
                return o;
            case "favorite":
            case "add":
            case "remove":
                boolean add = action.equals("add") || (action.equals("favorite") && !r.method.equals("DELETE"));
                if (add) a.channelFavorites.add(id);
                else a.channelFavorites.remove(id);
                return o;
            default:
                return null;
        }
    }

    private static void checkProtected(StandInServer.Request r, JsonObject ch, Store.Account a) throws Store.Refusal {
        if (ch.get("protected").getAsBoolean()) checkCode(r, a);
    }

    private static void checkCode(StandInServer.Request r, Store.Account a) throws Store.Refusal {
        if (!a.protectCode.equals(r.param("protect", ""))) throw new Store.Refusal(19, "The parental code is wrong");
    }

    // Favourites: the channels, and per VOD service the assets.

    private JsonElement favorites(StandInServer.Request r, List<String> s, Store.Account a) throws Store.Refusal {
        if (s.size() == 4 && s.get(2).equals("channels") && s.get(3).equals("list")) {
            JsonArray items = new JsonArray();
            for (String id : a.channelFavorites) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(id));
                items.add(o);
            }
            return items(items);
        }
        if (s.size() == 4 && s.get(2).equals("services") && s.get(3).equals("list")) {
            JsonArray items = new JsonArray();
            for (String tag : Vod.tags(store)) {
                for (String id : a.favorites(tag)) {
                    JsonObject asset = Vod.asset(store, tag, id);
                    if (asset != null) items.add(Vod.listInfo(tag, asset));
                }
            }
            return items(items);
        }
        if (s.size() == 3 && r.method.equals("GET")) {
            // A service's favourites: a list whose first entry holds the items, as the client reads it.
            String tag = s.get(2);
            JsonArray items = new JsonArray();
            for (String id : a.favorites(tag)) {
                JsonObject asset = Vod.asset(store, tag, id);
                if (asset != null) items.add(Vod.listInfo(tag, asset));
            }
            JsonArray out = new JsonArray();
            out.add(items(items));
            return out;
        }
        if (s.size() == 4) {
            String tag = s.get(2);
            String id = s.get(3);
            if (r.method.equals("DELETE")) a.favorites(tag).remove(id);
            else a.favorites(tag).add(id);
            return new JsonObject();
        }
        return null;
    }

    static JsonObject items(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    // The dashboard: its categories, each with the link its items are fetched by.

    private JsonElement dashboard(StandInServer.Request r, List<String> s) {
        JsonArray categories = store.vod.getAsJsonArray("dashboard");
        if (s.size() == 2) {
            JsonArray items = new JsonArray();
            for (JsonElement e : categories) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", c.get("id").getAsString());
                o.addProperty("title", c.get("title").getAsString());
                o.addProperty("type", c.get("type").getAsString());
                JsonObject links = new JsonObject();
                links.add("fetch", command("GET", "v3/dashboard/" + c.get("id").getAsString() + "/items"));
                o.add("_links", links);
                items.add(o);
            }
            return items(items);
        }
        if (s.size() == 4 && s.get(3).equals("items")) {
            JsonObject c = Store.findById(categories, "id", s.get(2));
            if (c == null) return null;
            String tag = c.get("service").getAsString();
            JsonArray items = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("assets")) {
                JsonObject asset = Vod.asset(store, tag, id.getAsString());
                if (asset != null) items.add(Vod.listInfo(tag, asset));
            }
            return items(Store.page(items, r.intParam("offset", 0), r.intParam("limit", -1)));
        }
        return null;
    }

    // The operator's VOD catalogue: categories per service, their assets page by page, an asset's
    // details with its seasons and episodes, its stream, and the watch history.

    private JsonElement vod(StandInServer.Request r, List<String> s, Store.Account a) throws Store.Refusal {
        if (s.size() == 3 && s.get(2).equals("categories")) {
            // One root category, the whole catalogue, with the service's categories below it.
            String tag = r.param("service", "");
            JsonObject catalogue = Vod.catalogue(store, tag);
            JsonArray out = new JsonArray();
            if (catalogue == null) return out;
            JsonArray children = new JsonArray();
            for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                children.add(category(tag, c.get("id").getAsString(), c.get("title").getAsString(),
                        c.has("type") ? c.get("type").getAsString() : "movies", new JsonArray()));
            }
            // Below the root of the operator's own catalogue also stands the account's Playback
            // list: what it watched, and where.
            JsonArray all = new JsonArray();
            all.addAll(children);
            if (store.vod.getAsJsonObject("catalogues").has(tag)) {
                all.add(category(tag, "playback", "Continue watching", "playback", new JsonArray()));
            }
            out.add(category(tag, "all", "All", "root", all));
            // The categories also stand at the top level: the VOD home lists the ones without
            // subcategories as its rows.
            out.addAll(children);
            return out;
        }
        if (s.size() < 4) return null;
        String tag = s.get(2);
        JsonObject catalogue = Vod.catalogue(store, tag);
        if (catalogue == null) throw new Store.Refusal(8, "The service is not available");
        switch (s.get(3)) {
            case "category": {
                if (s.size() < 6) return null;
                if (s.get(4).equals("playback")) return playback(r, tag, a);
                JsonArray items = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray("assets")) {
                    JsonObject asset = e.getAsJsonObject();
                    boolean all = s.get(4).equals("all");
                    if (all || asset.get("category").getAsString().equals(s.get(4))) items.add(Vod.listInfo(tag, asset));
                }
                return items(Store.page(items, r.intParam("offset", 0), r.intParam("limit", -1)));
            }
            case "asset": {
                if (s.size() < 5) return null;
                String id = s.get(4);
                JsonObject asset = Vod.asset(store, tag, id);
                if (asset == null) throw new Store.Refusal(16, "Unknown asset " + id);
                // A protected asset (its details and streams) needs the account's parental code.
                if (asset.has("protected") && !a.protectCode.equals(r.param("protect_code", ""))) throw new Store.Refusal(19, "The parental code is wrong");
                if (s.size() == 5) return Vod.detailInfo(tag, asset, a);
                if (s.get(5).equals("stream")) {
                    JsonObject o = new JsonObject();
                    String url = Media.toneUrl(baseUrl, Vod.tone(asset, s.size() > 6 ? s.get(6) : id));
                    o.addProperty("url", s.size() == 6 && asset.has("seconds") ? url + "?seconds=" + asset.get("seconds").getAsInt() : url);
                    // A film with several streams (its qualities) lists them: each a tone of its own, of its own length.
                    if (s.size() == 6 && asset.has("streams")) {
                        JsonArray streams = new JsonArray();
                        for (JsonElement e : asset.getAsJsonArray("streams")) {
                            JsonObject stream = e.getAsJsonObject(), out = new JsonObject();
                            out.addProperty("name", stream.get("name").getAsString());
                            out.addProperty("url", Media.toneUrl(baseUrl, stream.get("tone").getAsInt()) + "?seconds=" + stream.get("seconds").getAsInt());
                            streams.add(out);
                        }
                        o.add("streams", streams);
                    }
                    return o;
                }
                if (s.get(5).equals("position") && r.method.equals("POST")) {
                    a.history.remove(tag + "/" + id);
                    a.history.put(tag + "/" + id, r.longParam("position", 0));
                    return new JsonObject();
                }
                return null;
            }
            case "history": {
                JsonArray items = new JsonArray();
                for (Map.Entry<String, Long> h : a.history.entrySet()) {
                    String[] key = h.getKey().split("/", 2);
                    if (!key[0].equals(tag)) continue;
                    JsonObject asset = Vod.asset(store, tag, key[1]);
                    if (asset == null) continue;
                    JsonObject item = Vod.listInfo(tag, asset);
                    item.addProperty("position", h.getValue());
                    items.add(item);
                }
                return items(items);
            }
            default:
                return null;
        }
    }

    /**
     * The Playback list: the account's watched assets (positions as asset/<id>/position recorded
     * them), newest first, each in the history form (its parent, details with the position, the
     * link its details are fetched by) and in the list form of a category's items.
     */
    private JsonElement playback(StandInServer.Request r, String tag, Store.Account a) {
        List<String> keys = new ArrayList<>(a.history.keySet());
        Collections.reverse(keys);
        JsonArray items = new JsonArray();
        for (String k : keys) {
            String[] key = k.split("/", 2);
            JsonObject asset = key[0].equals(tag) ? Vod.asset(store, tag, key[1]) : null;
            if (asset == null) continue;
            JsonObject episode = Vod.episode(asset, key[1]);
            JsonObject watched = episode != null ? episode : asset;
            JsonObject details = new JsonObject();
            details.addProperty("content_id", key[1]);
            details.addProperty("title", asset.get("title").getAsString());
            details.addProperty("subtitle", watched.get("title").getAsString());
            details.addProperty("description", asset.get("description").getAsString());
            details.add("genres", asset.get("genres"));
            details.addProperty("years", asset.get("year").getAsString());
            details.addProperty("age_limit", asset.get("age").getAsInt());
            details.addProperty("position", a.history.get(k));
            details.addProperty("duration", watched.get("duration").getAsLong());
            details.addProperty("background", Vod.image(key[1], "16x9"));
            JsonObject item = Vod.listInfo(tag, asset);
            item.addProperty("_parentId", asset.get("id").getAsString());
            item.add("details", details);
            item.getAsJsonObject("_links").add("content", command("GET", "v3/vod/" + tag + "/asset/" + asset.get("id").getAsString()));
            items.add(item);
        }
        return items(Store.page(items, r.intParam("offset", 0), r.intParam("limit", -1)));
    }

    private static JsonObject category(String tag, String id, String title, String type, JsonArray children) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("type", type);
        o.add("items_fetch_command", command("GET", "v3/vod/" + tag + "/category/" + id + "/items"));
        o.add("children", children);
        return o;
    }

    /**
     * The middle generation's catalogue (mediateka): the operator's own service and its categories,
     * numbered from 1, each with the path its items are fetched from.
     */
    private JsonObject mediateka() {
        String tag = store.vod.getAsJsonObject("catalogues").keySet().iterator().next();
        JsonObject service = Store.findById(store.vod.getAsJsonArray("services"), "service_tag", tag);
        JsonArray categories = new JsonArray();
        int order = 0;
        for (JsonElement e : Vod.catalogue(store, tag).getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", ++order);
            o.addProperty("title", c.get("title").getAsString());
            o.addProperty("url", "v3/vod/" + tag + "/category/" + c.get("id").getAsString() + "/items");
            o.addProperty("order", order);
            categories.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("service", service);
        o.add("categories", categories);
        return o;
    }

    // Search: the history of queries and a search over the services' catalogues.

    private JsonElement searchHistory(StandInServer.Request r, Store.Account a) {
        switch (r.method) {
            case "DELETE":
                a.searchHistory.clear();
                return new JsonObject();
            case "POST":
                String q = r.param("q", "");
                a.searchHistory.remove(q);
                a.searchHistory.add(0, q);
                return new JsonObject();
            default:
                JsonArray out = new JsonArray();
                String filter = r.param("q", "");
                int limit = r.intParam("limit", Integer.MAX_VALUE);
                for (String h : a.searchHistory) {
                    if (out.size() >= limit) break;
                    if (h.contains(filter)) out.add(new JsonPrimitive(h));
                }
                return out;
        }
    }

    /**
     * The middle generation's search, one content type a call: "channels" (titles), "epg" (today's
     * programmes) and "mediateka" (the operator's catalogues); other types find nothing.
     */
    private JsonObject typedSearch(String type, String q) {
        JsonArray items = new JsonArray();
        long now = TimeUnit.MILLISECONDS.toSeconds(store.now());
        long midnight = now - now % TimeUnit.DAYS.toSeconds(1);
        if (type.equals("channels") || type.equals("epg")) {
            for (JsonElement g : store.channels.getAsJsonArray("groups")) {
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("channels")) {
                    JsonObject ch = c.getAsJsonObject();
                    JsonObject channel = new JsonObject();
                    channel.addProperty("name", ch.get("id").getAsString());
                    channel.addProperty("title", ch.get("title").getAsString());
                    JsonArray found = new JsonArray();
                    if (type.equals("channels")) {
                        if (!q.isEmpty() && ch.get("title").getAsString().toLowerCase().contains(q)) found.add(new JsonObject());
                    } else {
                        for (JsonElement e : programmes(ch, midnight, midnight + TimeUnit.DAYS.toSeconds(1))) {
                            JsonObject p = e.getAsJsonObject();
                            if (!q.isEmpty() && p.get("title").getAsString().toLowerCase().contains(q)) found.add(p);
                        }
                    }
                    for (JsonElement e : found) {
                        JsonObject o = e.getAsJsonObject();
                        if (o.has("age_limit")) o.addProperty("age_limit", o.get("age_limit").getAsString());
                        o.addProperty("id", ch.get("id").getAsLong());
                        o.addProperty("origin", "channels");
                        if (!o.has("title")) o.addProperty("title", ch.get("title").getAsString());
                        o.addProperty("type", type);
                        o.add("channel", channel);
                        items.add(o);
                    }
                }
            }
        } else if (type.equals("mediateka")) {
            for (String tag : store.vod.getAsJsonObject("catalogues").keySet()) {
                for (JsonElement e : Vod.catalogue(store, tag).getAsJsonArray("assets")) {
                    JsonObject asset = e.getAsJsonObject();
                    if (!q.isEmpty() && asset.get("title").getAsString().toLowerCase().contains(q)) {
                        JsonObject o = Vod.searchInfo(tag, asset);
                        o.addProperty("origin", tag);
                        o.addProperty("type", type);
                        items.add(o);
                    }
                }
            }
        }
        return items(items);
    }

    private JsonElement search(StandInServer.Request r, List<String> s) {
        if (s.size() == 4 && s.get(3).equals("genres")) {
            JsonArray out = new JsonArray();
            for (String tag : Vod.tags(store)) {
                for (JsonElement e : Vod.catalogue(store, tag).getAsJsonArray("assets")) {
                    for (JsonElement g : e.getAsJsonObject().getAsJsonArray("genres")) {
                        if (!out.contains(g)) out.add(g);
                    }
                }
            }
            return out;
        }
        String genre = r.param("genre", "");
        if (!genre.isEmpty()) {
            // A genre search: the titles of that genre, in the given service or in every one.
            String only = r.param("service", "");
            JsonArray items = new JsonArray();
            for (String tag : Vod.tags(store)) {
                if (!only.isEmpty() && !only.equals(tag)) continue;
                for (JsonElement e : Vod.catalogue(store, tag).getAsJsonArray("assets")) {
                    JsonObject asset = e.getAsJsonObject();
                    for (JsonElement g : asset.getAsJsonArray("genres")) {
                        if (g.getAsString().equalsIgnoreCase(genre)) {
                            items.add(Vod.searchInfo(tag, asset));
                            break;
                        }
                    }
                }
            }
            return items(Store.page(items, r.intParam("offset", 0), r.intParam("limit", -1)));
        }
        String q = r.param("q", "").toLowerCase();
        if (r.params.containsKey("type")) return typedSearch(r.param("type", ""), q);
        JsonArray items = new JsonArray();
        for (String tag : Vod.tags(store)) {
            for (JsonElement e : Vod.catalogue(store, tag).getAsJsonArray("assets")) {
                JsonObject asset = e.getAsJsonObject();
                if (!q.isEmpty() && asset.get("title").getAsString().toLowerCase().contains(q)) {
                    items.add(Vod.searchInfo(tag, asset));
                }
            }
        }
        return items(Store.page(items, r.intParam("offset", 0), r.intParam("limit", -1)));
    }
}
