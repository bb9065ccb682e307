/*
 * Stand-in for the Start partner's catalogue that the middle generation's Start screens call (see
 * StandInServer), under /start at the middleware's address: its genres, a genre's titles (and the
 * main screen's sections: slider -4, popular -3, main -1), a title's details with its seasons, a
 * title's or episode's playlist, related titles, the sign-in and the favourites. Titles come from
 * the data file's "startru" records; favourites change per account for the run.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class StartPartner {
    private final Store store;
    private final String baseUrl;

    StartPartner(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    StandInServer.Response handle(StandInServer.Request r, List<String> s) {
        String what = s.size() > 1 ? s.get(1) : "";
        switch (what) {
            case "genres": {
                JsonArray out = new JsonArray();
                for (JsonElement e : start().getAsJsonArray("genres")) out.add(genre(e.getAsJsonObject()));
                return StandInServer.Response.json(out);
            }
            case "genre":
                return s.size() > 2 ? StandInServer.Response.json(genreVods(Integer.parseInt(s.get(2)))) : null;
            case "vod": {
                JsonObject asset = s.size() > 2 ? asset(s.get(2)) : null;
                if (asset == null) return StandInServer.Response.text(404, "unknown title");
                if (s.size() > 3 && s.get(3).equals("playback")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("playlist", Media.toneUrl(baseUrl, Vod.tone(asset, s.get(2))));
                    return StandInServer.Response.json(o);
                }
                return StandInServer.Response.json(info(asset));
            }
            case "related": {
                JsonObject asset = s.size() > 2 ? asset(s.get(2)) : null;
                if (asset == null) return StandInServer.Response.text(404, "unknown title");
                // Titles of the same kind (film or series) sharing the title's genre.
                boolean series = Boolean.parseBoolean(r.param("series", "false"));
                JsonArray out = new JsonArray();
                for (JsonElement e : start().getAsJsonArray("assets")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a != asset && Vod.isSeries(a) == series && a.get("category").equals(asset.get("category"))) out.add(item(a));
                }
                return StandInServer.Response.json(out);
            }
            case "login": {
                // The partner's sign-in names the subscriber by the operator's session it is given.
                JsonElement param = r.body.isEmpty() ? null : JsonParser.parseString(r.body).getAsJsonObject().get("torrovo_id");
                String session = param == null ? "" : param.getAsString();
                if (session.isEmpty()) return StandInServer.Response.text(401, "no subscriber");
                JsonObject o = new JsonObject();
                o.addProperty("authentication_token", session);
                o.addProperty("profile_id", store.partnerAccount(session).login);
                o.add("subscriptions", new JsonArray());
                return StandInServer.Response.json(o);
            }
            case "favorites": {
                Store.Account a = store.partnerAccount(r.params.get("session"));
                String uid = r.param("uid", "");
                if (r.method.equals("POST") && !uid.isEmpty()) a.favorites("startru").add(uid);
                if (r.method.equals("DELETE")) a.favorites("startru").remove(uid);
                JsonArray out = new JsonArray();
                for (String id : a.favorites("startru")) out.add(id);
                return StandInServer.Response.json(out);
            }
            default:
                return null;
        }
    }

    private JsonObject start() {
        return store.partners.getAsJsonObject("startru");
    }

    /** A title by its id, or by the id of one of its episodes. */
    private JsonObject asset(String id) {
        for (JsonElement e : start().getAsJsonArray("assets")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id) || Vod.episode(a, id) != null) return a;
        }
        return null;
    }

    private static JsonObject genre(JsonObject g) {
        JsonObject o = new JsonObject();
        o.add("_id", g.get("id"));
        o.add("title", g.get("title"));
        return o;
    }

    /** The sections of a genre (one) or of the main screen's pseudo-genres, as {items: [{alias, title, items}]}. */
    private JsonObject genreVods(int id) {
        JsonArray sections = new JsonArray();
        List<JsonObject> assets = new ArrayList<>();
        for (JsonElement e : start().getAsJsonArray("assets")) assets.add(e.getAsJsonObject());
        if (id == -1) {
            for (JsonElement e : start().getAsJsonArray("genres")) {
                JsonObject g = e.getAsJsonObject();
                sections.add(section("genre-" + g.get("id").getAsInt(), g.get("title").getAsString(), inGenre(assets, g.get("id").getAsInt())));
            }
        } else if (id == -3) {
            assets.sort((a, b) -> Double.compare(b.get("kp").getAsDouble(), a.get("kp").getAsDouble()));
            sections.add(section("popular", "Popular", assets));
        } else if (id == -4) {
            sections.add(section("slider", "slider", assets.subList(0, Math.min(3, assets.size()))));
        } else {
            for (JsonElement e : start().getAsJsonArray("genres")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("id").getAsInt() == id) sections.add(section("genre-" + id, g.get("title").getAsString(), inGenre(assets, id)));
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", sections);
        return o;
    }

    private static List<JsonObject> inGenre(List<JsonObject> assets, int genre) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : assets) if (a.get("category").getAsString().equals(String.valueOf(genre))) out.add(a);
        return out;
    }

    private JsonObject section(String alias, String title, List<JsonObject> assets) {
        JsonArray items = new JsonArray();
        for (JsonObject a : assets) items.add(item(a));
        JsonObject o = new JsonObject();
        o.addProperty("alias", alias);
        o.addProperty("title", title);
        o.add("items", items);
        return o;
    }

    private JsonArray genres(JsonObject asset) {
        JsonArray out = new JsonArray();
        for (JsonElement e : start().getAsJsonArray("genres")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(asset.get("category").getAsString())) out.add(genre(e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject image(String id, String shape) {
        JsonObject o = new JsonObject();
        o.addProperty("image_1x", Vod.image(id, shape));
        return o;
    }

    /** A title as the lists show it. */
    private JsonObject item(JsonObject a) {
        String id = a.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("uid", id);
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("description", a.get("description").getAsString());
        o.add("genres", genres(a));
        o.addProperty("url", "/start/vod/" + id);
        o.addProperty("year", a.get("year").getAsInt());
        o.addProperty("duration", a.get("duration").getAsLong());
        o.addProperty("rating_imdb", a.get("imdb").getAsFloat());
        o.addProperty("rating_kp", a.get("kp").getAsFloat());
        o.add("vertical", image(id, "2x3"));
        o.add("background", image(id, "16x9"));
        return o;
    }

    private static JsonArray people(JsonObject a, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a.getAsJsonArray(key)) {
            JsonObject o = new JsonObject();
            o.add("name", e);
            out.add(o);
        }
        return out;
    }

    /** A title's details: a series' seasons carry their episodes, each with its own playlist. */
    private JsonObject info(JsonObject a) {
        String id = a.get("id").getAsString();
        JsonObject o = item(a);
        o.remove("url");
        o.remove("duration");
        o.addProperty("duration_minutes", String.valueOf(a.get("duration").getAsInt() / 60));
        o.add("cast", people(a, "cast"));
        o.add("directors", people(a, "directors"));
        o.addProperty("rating_age", a.get("age").getAsInt() + "+");
        o.addProperty("playback_options", "/start/vod/" + id + "/playback");
        JsonArray seasons = new JsonArray();
        if (Vod.isSeries(a)) {
            for (JsonElement e : a.getAsJsonArray("seasons")) {
                JsonObject season = e.getAsJsonObject();
                JsonObject so = new JsonObject();
                so.addProperty("uid", id + "-s" + season.get("number").getAsInt());
                so.addProperty("title", season.get("title").getAsString());
                JsonArray episodes = new JsonArray();
                for (JsonElement ep : season.getAsJsonArray("episodes")) {
                    JsonObject episode = ep.getAsJsonObject();
                    JsonObject eo = new JsonObject();
                    eo.addProperty("uid", episode.get("id").getAsString());
                    eo.addProperty("title", episode.get("title").getAsString());
                    eo.addProperty("num", episode.get("number").getAsInt());
                    eo.addProperty("duration", episode.get("duration").getAsInt());
                    eo.addProperty("playback_options", "/start/vod/" + episode.get("id").getAsString() + "/playback");
                    episodes.add(eo);
                }
                so.add("items", episodes);
                seasons.add(so);
            }
        }
        o.add("items", seasons);
        return o;
    }
}
