/*
 * Stand-in for the partner VOD services the program calls beside the middleware (see
 * StandInServer): ivi (/mobileapi/...), garnevex (/auth, /profile, /tv) and obretro (/collections,
 * /video, /user, /search...). Each partner's catalogue comes from the same kind of asset records
 * in the data file and is rendered in the form that partner's client parses; favourites and watch
 * history change per account for the run. The program knows obretro by the service tag
 * nativemgg, under which the data file holds it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Partners {

    private static final DateTimeFormatter MODIFIED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Store store;
    private final String baseUrl;

    Partners(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    StandInServer.Response handle(StandInServer.Request r, List<String> s) {
        synchronized (store) {
            switch (s.get(0)) {
                case "mobileapi":
                    return ivi(r, s);
                case "light":
                    return iviRpc(r);
                case "start":
                    return new StartPartner(store, baseUrl).handle(r, s);
                case "auth":
                case "profile":
                case "tv":
                    return garnevex(r, s);
                case "collections":
                case "configuration":
                case "user":
                case "video":
                case "stream":
                case "digest":
                case "search":
                    return obretro(r, s);
                default:
                    return null;
            }
        }
    }

    private JsonObject partner(String name) {
        return store.partners.getAsJsonObject(name);
    }

    private JsonArray assets(String name) {
        return partner(name).getAsJsonArray("assets");
    }

    private JsonObject assetOrEpisode(String name, String id) {
        for (JsonElement e : assets(name)) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id) || Vod.episode(a, id) != null) return a;
        }
        return null;
    }

    private String image(String id, String shape) {
        return Vod.image(id, shape);
    }

    private JsonArray inCategory(String name, String category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : assets(name)) {
            if (category.isEmpty() || e.getAsJsonObject().get("category").getAsString().equals(category)) out.add(e);
        }
        return out;
    }

    private JsonArray matching(String name, String query) {
        JsonArray out = new JsonArray();
        String q = query.toLowerCase();
        for (JsonElement e : assets(name)) {
            if (!q.isEmpty() && e.getAsJsonObject().get("title").getAsString().toLowerCase().contains(q)) out.add(e);
        }
        return out;
    }

    // ivi: every answer is {"result": ...}; lists page by the inclusive indices from and to.

    private StandInServer.Response ivi(StandInServer.Request r, List<String> s) {
        Store.Account a = store.partnerAccount(null);
        String path = String.join("/", s.subList(1, s.size()));
        int from = r.intParam("from", 0);
        int to = r.intParam("to", 99);
        JsonElement result;
        if (path.equals("categories/v7")) {
            result = partner("ivi").getAsJsonArray("categories");
        } else if (path.equals("catalogue/v7")) {
            JsonArray listed = inCategory("ivi", r.param("category", ""));
            // A genre narrows the category to the items of that genre (genre_ids).
            if (!r.param("genre", "").isEmpty()) {
                JsonArray ofGenre = new JsonArray();
                for (JsonElement e : listed) {
                    if (e.getAsJsonObject().getAsJsonArray("genre_ids").contains(new JsonPrimitive(Integer.parseInt(r.param("genre", ""))))) ofGenre.add(e);
                }
                listed = ofGenre;
            }
            result = iviList(Store.page(listed, from, to - from + 1));
        } else if (path.equals("videoinfo/v7") || path.equals("compilationinfo/v7")) {
            String id = r.param("id", "");
            JsonObject asset = assetOrEpisode("ivi", id);
            if (asset == null) return iviError(404, "Unknown content " + id);
            JsonObject episode = Vod.episode(asset, id);
            result = episode != null ? iviEpisode(asset, episode) : iviAsset(asset);
        } else if (path.equals("videofromcompilation/v7")) {
            JsonObject asset = assetOrEpisode("ivi", r.param("id", ""));
            JsonArray episodes = new JsonArray();
            if (asset != null && Vod.isSeries(asset)) {
                String season = r.param("season", "");
                for (JsonElement se : asset.getAsJsonArray("seasons")) {
                    if (!season.isEmpty() && !se.getAsJsonObject().get("number").getAsString().equals(season)) continue;
                    for (JsonElement e : se.getAsJsonObject().getAsJsonArray("episodes")) {
                        episodes.add(iviEpisode(asset, e.getAsJsonObject()));
                    }
                }
            }
            result = Store.page(episodes, from, to - from + 1);
        } else if (path.equals("user/favourites/v7")) {
            JsonArray items = new JsonArray();
            for (String id : a.favorites("ivi")) {
                JsonObject asset = assetOrEpisode("ivi", id);
                if (asset != null) items.add(iviAsset(asset));
            }
            result = Store.page(items, from, to - from + 1);
        } else if (s.size() == 5 && s.get(2).equals("favourite") && (s.get(4).equals("add") || s.get(4).equals("delete"))) {
            // The id may come as the query of the client's own reference ("id=5002&...").
            String id = r.param("id", "");
            if (id.contains("=")) id = StandInServer.Request.queryValue(id, "id");
            if (assetOrEpisode("ivi", id) == null) return iviError(404, "Unknown content " + id);
            if (s.get(4).equals("add")) a.favorites("ivi").add(id);
            else a.favorites("ivi").remove(id);
            result = new JsonPrimitive("ok");
        } else if (path.equals("search/v7")) {
            result = iviList(Store.page(matching("ivi", r.param("query", "")), from, to - from + 1));
        } else if (path.equals("unfinished/video/v7") || path.equals("hydra/get/recommendation/v7")) {
            result = iviList(Store.page(assets("ivi"), from, to - from + 1));
        } else if (path.equals("geocheck/whoami/v7")) {
            JsonObject o = new JsonObject();
            // The country code is the same fixed value for every request, whatever the caller's
            // location, whereas a real location check answers according to where the request comes
            // from.
            o.addProperty("country_code", "XX");
            result = o;
        } else {
            return null;
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return StandInServer.Response.json(o);
    }

    /**
     * ivi's JSON-RPC calls (POST /light/): da.content.get answers the files of a film, one per
     * quality, as {"result": {"files": [...]}}; params are [content id, {app_version, session...}].
     */
    private StandInServer.Response iviRpc(StandInServer.Request r) {
        JsonObject call = JsonParser.parseString(r.body).getAsJsonObject();
        if (!call.get("method").getAsString().equals("da.content.get")) return iviError(404, "Unknown method");
        String id = call.getAsJsonArray("params").get(0).getAsString();
        if (assetOrEpisode("ivi", id) == null) return iviError(404, "Unknown content " + id);
        JsonArray files = new JsonArray();
        String[] formats = {"MP4-lo", "MP4-hi"};
        for (int i = 0; i < formats.length; i++) {
            JsonObject file = new JsonObject();
            file.addProperty("content_format", formats[i]);
            file.addProperty("url", Media.toneUrl(baseUrl, 600 + 100 * i) + "?id=" + id);
            files.add(file);
        }
        JsonObject result = new JsonObject();
        result.add("files", files);
        JsonObject o = new JsonObject();
        o.add("result", result);
        o.add("id", call.get("id"));
        return StandInServer.Response.json(o);
    }

    private static StandInServer.Response iviError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", error);
        return StandInServer.Response.json(o);
    }

    private JsonArray iviList(JsonArray records) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) out.add(iviAsset(e.getAsJsonObject()));
        return out;
    }

    private JsonObject iviImages(JsonObject o, String id) {
        JsonArray posters = new JsonArray();
        posters.add(url(image(id, "2x3")));
        o.add("posters", posters);
        o.add("background", url(image(id, "16x9")));
        JsonArray thumbs = new JsonArray();
        thumbs.add(url(image(id, "16x9")));
        o.add("thumbs", thumbs);
        o.add("promo_images", new JsonArray());
        return o;
    }

    private static JsonObject url(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }

    private JsonObject iviAsset(JsonObject a) {
        String id = a.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(id));
        o.addProperty("object_type", Vod.isSeries(a) ? "compilation" : "video");
        // kind: 1 a video, 2 a compilation; synopsis: the description under the key the middle generation reads.
        o.addProperty("kind", Vod.isSeries(a) ? 2 : 1);
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("description", a.get("description").getAsString());
        o.addProperty("synopsis", a.get("description").getAsString());
        o.addProperty("year", a.get("year").getAsInt());
        iviImages(o, id);
        o.add("genres", a.get("genre_ids"));
        o.addProperty("kp_rating", a.get("kp").getAsString());
        o.addProperty("imdb_rating", a.get("imdb").getAsString());
        o.addProperty("restrict", a.get("age").getAsInt());
        JsonArray localizations = new JsonArray();
        JsonObject l = new JsonObject();
        l.addProperty("duration", a.get("duration").getAsLong());
        localizations.add(l);
        o.add("localizations", localizations);
        o.add("additional_data", new JsonArray());
        JsonArray seasons = new JsonArray();
        int count = 0;
        if (Vod.isSeries(a)) {
            for (JsonElement se : a.getAsJsonArray("seasons")) {
                JsonObject season = se.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", season.get("number").getAsInt());
                out.addProperty("number", season.get("number").getAsInt());
                out.addProperty("title", season.get("title").getAsString());
                int n = season.getAsJsonArray("episodes").size();
                out.addProperty("episode_count", n);
                count += n;
                seasons.add(out);
            }
        }
        o.add("seasons", seasons);
        o.addProperty("episode_count", count);
        return o;
    }

    private JsonObject iviEpisode(JsonObject series, JsonObject e) {
        String id = e.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(id));
        o.addProperty("object_type", "video");
        o.addProperty("title", e.get("title").getAsString());
        o.addProperty("description", series.get("description").getAsString());
        o.addProperty("year", series.get("year").getAsInt());
        iviImages(o, id);
        o.add("genres", series.get("genre_ids"));
        o.addProperty("restrict", series.get("age").getAsInt());
        JsonArray localizations = new JsonArray();
        JsonObject l = new JsonObject();
        l.addProperty("duration", e.get("duration").getAsLong());
        localizations.add(l);
        o.add("localizations", localizations);
        JsonObject compilation = new JsonObject();
        compilation.addProperty("id", Long.parseLong(series.get("id").getAsString()));
        compilation.addProperty("compilation_title", series.get("title").getAsString());
        compilation.addProperty("title", series.get("title").getAsString());
        o.add("compilation", compilation);
        o.addProperty("episode", e.get("number").getAsInt());
        for (JsonElement se : series.getAsJsonArray("seasons")) {
            if (se.getAsJsonObject().getAsJsonArray("episodes").contains(e)) {
                o.addProperty("season", se.getAsJsonObject().get("number").getAsInt());
            }
        }
        return o;
    }

    // garnevex: a partner login gives the profile and token later calls carry; lists are plain
    // arrays or {"items": [...]}, paged by offset and limit.

    private StandInServer.Response garnevex(StandInServer.Request r, List<String> s) {
        Store.Account a = store.partnerAccount(null);
        String path = String.join("/", s);
        int offset = r.intParam("products_skip", r.intParam("offset", 0));
        int limit = r.intParam("products_limit", r.intParam("limit", -1));
        if (limit == 0) limit = -1;
        if (path.equals("auth/partner") || path.equals("profile/select")) {
            JsonObject o = new JsonObject();
            // Each partner login and each profile choice gets a fresh random token without any
            // credentials being checked, and no garnevex call here reads the token back. A real
            // partner login refuses bad credentials.
            o.addProperty("authentication_token", UUID.randomUUID().toString());
            String profile = path.equals("profile/select") ? bodyField(r, "profile_id", "main") : "main";
            o.addProperty("profile_id", profile);
            o.addProperty("profile_for_child", profile.equals("kids"));
            return StandInServer.Response.json(o);
        }
        if (path.equals("profile/list")) {
            return StandInServer.Response.json(partner("garnevex").getAsJsonArray("profiles"));
        }
        if (s.size() >= 2 && s.get(0).equals("profile") && s.get(1).equals("favorites")) {
            if (r.method.equals("GET")) {
                JsonArray items = new JsonArray();
                for (String id : a.favorites("garnevex")) {
                    JsonObject asset = assetOrEpisode("garnevex", id);
                    if (asset != null) items.add(garnevexBase(asset, null));
                }
                return StandInServer.Response.json(Store.page(items, offset, limit));
            }
            String id = bodyField(r, "product_id", "");
            if (assetOrEpisode("garnevex", id) == null) return StandInServer.Response.text(404, "unknown product " + id);
            if (r.method.equals("DELETE")) a.favorites("garnevex").remove(id);
            else a.favorites("garnevex").add(id);
            return StandInServer.Response.json(new JsonObject());
        }
        if (s.size() >= 2 && s.get(0).equals("profile") && (s.get(1).equals("history") || s.get(1).equals("continue_watching"))) {
            if (r.method.equals("POST")) {
                // The client names the title content_id and sends its position in milliseconds.
                String id = bodyField(r, "content_id", "");
                a.history.remove("garnevex/" + id);
                a.history.put("garnevex/" + id, Long.parseLong(bodyField(r, "position", "0")));
                a.historyTimes.put("garnevex/" + id, store.now());
                return StandInServer.Response.json(new JsonObject());
            }
            // One title's position (history/playback/<profile>/<id>): the bare number of milliseconds, 0 for none.
            if (s.size() == 5 && s.get(2).equals("playback")) {
                return StandInServer.Response.json(new JsonPrimitive(a.history.getOrDefault("garnevex/" + s.get(4), 0L)));
            }
            JsonArray items = new JsonArray();
            for (Map.Entry<String, Long> h : a.history.entrySet()) {
                if (!h.getKey().startsWith("garnevex/")) continue;
                String id = h.getKey().substring("garnevex/".length());
                JsonObject asset = assetOrEpisode("garnevex", id);
                if (asset == null) continue;
                JsonObject item = garnevexBase(asset, Vod.episode(asset, id));
                item.addProperty("position", h.getValue());
                // The recent list (history/list) reads the title, its class and the entry's time under these names;
                // both lists read the watched share in percent.
                item.addProperty("content_uid", id);
                item.addProperty("item_class", item.get("_cls").getAsString());
                item.addProperty("modified", MODIFIED.format(Instant.ofEpochMilli(a.historyTimes.get(h.getKey()))));
                item.addProperty("progress", 100f * h.getValue() / item.get("duration").getAsLong());
                items.add(item);
            }
            return StandInServer.Response.json(Store.page(items, offset, limit));
        }
        if (!s.get(0).equals("tv") || s.size() < 2) return null;
        switch (s.get(1)) {
            case "genres":
                return StandInServer.Response.json(partner("garnevex").getAsJsonArray("genres"));
            case "featured":
                // The main recommendations: every title, as a bare list.
                return StandInServer.Response.json(garnevexList(Store.page(forProfile(r, assets("garnevex")), offset, limit)));
            case "collections":
            case "main": {
                // Each collection with the address its titles are listed at.
                JsonArray out = new JsonArray();
                for (JsonElement e : partner("garnevex").getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("alias", c.get("id").getAsString());
                    o.addProperty("title", c.get("title").getAsString());
                    o.addProperty("url", "tv/collection/" + c.get("id").getAsString());
                    o.add("genres", new JsonArray());
                    out.add(o);
                }
                if (s.get(1).equals("main")) return StandInServer.Response.json(out);
                return StandInServer.Response.json(Middleware.items(out));
            }
            case "collection": {
                if (s.size() < 3) return null;
                return StandInServer.Response.json(Middleware.items(garnevexList(Store.page(forProfile(r, inCategory("garnevex", s.get(2))), offset, limit))));
            }
            case "search": {
                // The client reads a list of categories, each with its items: the titles found come as one.
                JsonArray categories = new JsonArray();
                categories.add(Middleware.items(garnevexList(Store.page(forProfile(r, matching("garnevex", r.param("q", r.param("query", "")))), offset, limit))));
                return StandInServer.Response.json(categories);
            }
            case "stream": {
                String id = s.size() > 2 ? s.get(2) : "";
                JsonObject asset = assetOrEpisode("garnevex", id);
                if (asset == null) return StandInServer.Response.text(404, "unknown product " + id);
                // A title not yet released has no stream yet; the client reads the address as "playlist".
                if (asset.has("release_in_days")) return StandInServer.Response.text(403, "not yet released " + id);
                JsonObject o = new JsonObject();
                o.addProperty("playlist", Media.toneUrl(baseUrl, Vod.tone(asset, id)) + (asset.has("seconds") ? "?seconds=" + asset.get("seconds").getAsInt() : ""));
                return StandInServer.Response.json(o);
            }
            default: {
                // tv/movie/<id>, tv/series/<id>, tv/movie/similars/<id>: the details or similar titles.
                String id = s.get(s.size() - 1);
                JsonObject asset = assetOrEpisode("garnevex", id);
                if (asset == null) return StandInServer.Response.text(404, "unknown product " + id);
                if (s.contains("similars")) {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : inCategory("garnevex", asset.get("category").getAsString())) {
                        if (e != asset) out.add(garnevexBase(e.getAsJsonObject(), null));
                    }
                    return StandInServer.Response.json(out);
                }
                return StandInServer.Response.json(garnevexDetail(asset));
            }
        }
    }

    // A child profile's requests (for_kids=true) list only the titles for all ages (age 6 or less).
    private static JsonArray forProfile(StandInServer.Request r, JsonArray records) {
        if (!r.param("for_kids", "false").equals("true")) return records;
        JsonArray out = new JsonArray();
        for (JsonElement e : records) if (e.getAsJsonObject().get("age").getAsInt() <= 6) out.add(e);
        return out;
    }

    private static String bodyField(StandInServer.Request r, String name, String fallback) {
        String v = r.params.get(name);
        if (v != null) return v;
        try {
            JsonElement body = JsonParser.parseString(r.body);
            if (body.isJsonObject() && body.getAsJsonObject().has(name)) return body.getAsJsonObject().get(name).getAsString();
        } catch (RuntimeException ignored) {
            // Not a JSON body: the field is absent.
        }
        return fallback;
    }

    private JsonArray garnevexList(JsonArray records) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) out.add(garnevexBase(e.getAsJsonObject(), null));
        return out;
    }

    private JsonObject thumbnail(String id, String shape) {
        JsonObject o = new JsonObject();
        // The path on the partner's host, which the client appends to that host.
        String path = image(id, shape).substring(baseUrl.length());
        o.addProperty("image_15x", path);
        o.addProperty("image_1x", path);
        return o;
    }

    private JsonObject garnevexBase(JsonObject a, JsonObject episode) {
        String id = a.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("alias", id);
        o.addProperty("_id", episode != null ? episode.get("id").getAsString() : id);
        o.addProperty("uid", episode != null ? episode.get("id").getAsString() : id);
        o.addProperty("_cls", episode != null ? "Episode" : Vod.isSeries(a) ? "Product.Series" : "Product.Movie");
        o.addProperty("title", episode != null ? episode.get("title").getAsString() : a.get("title").getAsString());
        o.addProperty("description", a.get("description").getAsString());
        o.addProperty("year", a.get("year").getAsInt());
        long seconds = episode != null ? episode.get("duration").getAsLong() : a.get("duration").getAsLong();
        o.addProperty("duration", seconds * 1000);
        o.addProperty("rating_imdb", a.get("imdb").getAsFloat());
        o.addProperty("rating_kp", a.get("kp").getAsFloat());
        o.addProperty("rating_age", a.get("age").getAsInt() + "+");
        // A title not yet released says from when (release_in_days from now, in ms).
        if (a.has("release_in_days")) o.addProperty("release_date", System.currentTimeMillis() + a.get("release_in_days").getAsLong() * 86_400_000L);
        o.add("vertical", thumbnail(id, "2x3"));
        o.add("horizontal", thumbnail(id, "16x9"));
        o.add("background", thumbnail(id, "16x9"));
        JsonArray genres = new JsonArray();
        for (JsonElement g : a.getAsJsonArray("genres")) {
            JsonObject genre = new JsonObject();
            genre.addProperty("title", g.getAsString());
            genres.add(genre);
        }
        o.add("genres", genres);
        if (episode != null) {
            o.addProperty("product_id", id);
            o.addProperty("series_id", id);
            o.addProperty("series_title", a.get("title").getAsString());
            o.addProperty("num", episode.get("number").getAsInt());
        }
        return o;
    }

    private JsonObject garnevexDetail(JsonObject a) {
        String id = a.get("id").getAsString();
        JsonObject o = garnevexBase(a, null);
        // The stream path as the client requests it from the partner's address (tv/stream/<id> here).
        o.addProperty("playback_options", "tv/stream/" + id);
        JsonArray seasons = new JsonArray();
        if (Vod.isSeries(a)) {
            for (JsonElement se : a.getAsJsonArray("seasons")) {
                JsonObject season = se.getAsJsonObject();
                JsonArray episodes = new JsonArray();
                for (JsonElement ee : season.getAsJsonArray("episodes")) {
                    JsonObject e = ee.getAsJsonObject();
                    String eid = e.get("id").getAsString();
                    JsonObject out = new JsonObject();
                    out.addProperty("_id", eid);
                    out.addProperty("uid", eid);
                    out.addProperty("num", e.get("number").getAsInt());
                    out.addProperty("title", e.get("title").getAsString());
                    out.addProperty("description", a.get("description").getAsString());
                    out.addProperty("duration", e.get("duration").getAsLong() * 1000);
                    out.addProperty("playback_options", "tv/stream/" + eid);
                    out.add("packshot", thumbnail(eid, "16x9"));
                    episodes.add(out);
                }
                JsonObject out = new JsonObject();
                out.addProperty("_id", id + "-s" + season.get("number").getAsInt());
                out.addProperty("number", season.get("number").getAsInt());
                out.addProperty("title", season.get("title").getAsString());
                out.add("items", episodes);
                seasons.add(out);
            }
        }
        o.add("items", seasons);
        o.add("cast", new JsonArray());
        o.addProperty("trailer_src", "");
        return o;
    }

    // obretro: answers are {"result": "ok", "data": ...}; the subscriber is named by the token.

    private StandInServer.Response obretro(StandInServer.Request r, List<String> s) {
        Store.Account a = store.partnerAccount(r.params.get("token"));
        String path = String.join("/", s);
        int offset = r.intParam("offset", 0);
        int limit = r.intParam("limit", -1);
        JsonElement data;
        switch (path) {
            case "configuration": {
                // The catalogue's categories, each with the path its titles are listed under.
                JsonArray categories = new JsonArray();
                for (JsonElement e : partner("nativemgg").getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.get("number").getAsLong());
                    o.addProperty("title", c.get("title").getAsString());
                    o.add("genres", new JsonArray());
                    o.addProperty("path", c.get("id").getAsString());
                    categories.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("categories", categories);
                o.add("genres", new JsonArray());
                data = o;
                break;
            }
            case "digest": {
                // The main screen: recommended titles and one section per category.
                JsonArray sections = new JsonArray();
                for (JsonElement e : partner("nativemgg").getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject section = videoList(inCategory("nativemgg", c.get("id").getAsString()));
                    section.addProperty("id", c.get("number").getAsLong());
                    sections.add(section);
                }
                JsonObject o = new JsonObject();
                o.add("recommended", videoList(Store.page(assets("nativemgg"), offset, limit)).get("video_list"));
                o.add("sections", sections);
                data = o;
                break;
            }
            case "collections": {
                JsonArray out = new JsonArray();
                for (JsonElement e : partner("nativemgg").getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.get("number").getAsLong());
                    o.addProperty("title", c.get("title").getAsString());
                    o.addProperty("video_total", inCategory("nativemgg", c.get("id").getAsString()).size());
                    o.addProperty("path", c.get("id").getAsString());
                    out.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("collections", out);
                data = o;
                break;
            }
            case "video/collection":
                data = videoList(Store.page(inCategory("nativemgg", collectionPath(r.param("collection_id", r.param("id", "")))), offset, limit));
                break;
            case "search":
                data = videoList(Store.page(matching("nativemgg", r.param("text", r.param("query", r.param("q", "")))), offset, limit));
                break;
            case "video":
            case "video/info": {
                if (path.equals("video") && r.params.containsKey("category_id")) {
                    // A category's titles: the category is named by its number.
                    JsonArray listed = new JsonArray();
                    for (JsonElement e : partner("nativemgg").getAsJsonArray("categories")) {
                        JsonObject c = e.getAsJsonObject();
                        if (c.get("number").getAsString().equals(r.param("category_id", ""))) listed = inCategory("nativemgg", c.get("id").getAsString());
                    }
                    data = videoList(Store.page(listed, offset, limit));
                    break;
                }
                String id = r.param("video_id", r.param("id", ""));
                JsonObject asset = assetOrEpisode("nativemgg", id);
                if (asset == null) return obretroError("Unknown video " + id);
                data = obretroDetail(asset);
                break;
            }
            case "video/episodes": {
                // A title's seasons (video_id), or one of them: by season_id as "1103-s1", or by the number the
                // title's season_list gives it (id), which alone names its title too.
                String season = r.param("season_id", r.param("id", ""));
                JsonArray out = new JsonArray();
                for (JsonElement title : assets("nativemgg")) {
                    JsonObject asset = title.getAsJsonObject();
                    String id = asset.get("id").getAsString();
                    if (!Vod.isSeries(asset) || !r.param("video_id", season.isEmpty() ? "" : id).equals(id)) continue;
                    for (JsonElement se : asset.getAsJsonArray("seasons")) {
                        String sid = id + "-s" + se.getAsJsonObject().get("number").getAsInt();
                        if (!season.isEmpty() && !season.equals(sid) && !season.equals(String.valueOf(obretroSeasonId(asset, se.getAsJsonObject())))) continue;
                        for (JsonElement e : se.getAsJsonObject().getAsJsonArray("episodes")) {
                            JsonObject ep = e.getAsJsonObject();
                            JsonObject o = new JsonObject();
                            o.addProperty("id", ep.get("id").getAsString());
                            o.addProperty("order", ep.get("number").getAsInt());
                            o.addProperty("title", ep.get("title").getAsString());
                            o.addProperty("duration", ep.get("duration").getAsLong());
                            JsonObject images = new JsonObject();
                            images.addProperty("image_original", image(ep.get("id").getAsString(), "16x9"));
                            o.add("images", images);
                            out.add(o);
                        }
                    }
                }
                data = Store.page(out, offset, limit);
                break;
            }
            case "stream": {
                String id = r.param("video_id", r.param("id", ""));
                JsonObject asset = assetOrEpisode("nativemgg", id);
                if (asset == null) return obretroError("Unknown video " + id);
                JsonObject o = new JsonObject();
                o.addProperty("src", Media.toneUrl(baseUrl, Vod.tone(asset, id)));
                o.addProperty("stream_type", "progressive");
                o.add("audio_tracks", new JsonArray());
                data = o;
                break;
            }
            case "user/favorites": {
                JsonArray items = new JsonArray();
                for (String id : a.favorites("nativemgg")) {
                    JsonObject asset = assetOrEpisode("nativemgg", id);
                    if (asset != null) items.add(obretroBase(asset));
                }
                data = videoListOf(Store.page(items, offset, limit));
                break;
            }
            case "user/favorite/add":
            case "user/favorite/delete": {
                String id = r.param("video_id", "");
                if (assetOrEpisode("nativemgg", id) == null) return obretroError("Unknown video " + id);
                if (path.endsWith("add")) a.favorites("nativemgg").add(id);
                else a.favorites("nativemgg").remove(id);
                data = null;
                break;
            }
            default:
                return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        if (data != null) o.add("data", data);
        return StandInServer.Response.json(o);
    }

    private static StandInServer.Response obretroError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "error");
        o.addProperty("message", message);
        return StandInServer.Response.json(o);
    }

    private JsonObject videoList(JsonArray records) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) out.add(obretroBase(e.getAsJsonObject()));
        return videoListOf(out);
    }

    private static JsonObject videoListOf(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("video_list", items);
        return o;
    }

    /** The category a collection names: by its path, or by its number (the id the collections answer gives it). */
    private String collectionPath(String collection) {
        for (JsonElement e : partner("nativemgg").getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("number").getAsString().equals(collection)) return c.get("id").getAsString();
        }
        return collection;
    }

    /** A season's id in the catalogue: the title's id and, in three digits, the season's number (so no episode's id). */
    private static long obretroSeasonId(JsonObject a, JsonObject season) {
        return Long.parseLong(a.get("id").getAsString()) * 1000 + season.get("number").getAsInt();
    }

    private JsonObject obretroBase(JsonObject a) {
        String id = a.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(id));
        o.addProperty("is_series", Vod.isSeries(a));
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("description", a.get("description").getAsString());
        o.addProperty("year", a.get("year").getAsString());
        o.addProperty("duration", a.get("duration").getAsLong());
        o.addProperty("rating_imdb", a.get("imdb").getAsString());
        o.addProperty("rating_kinopoisk", a.get("kp").getAsString());
        o.addProperty("age_limit", a.get("age").getAsString());
        JsonObject images = new JsonObject();
        images.addProperty("fullscreen", image(id, "16x9"));
        images.addProperty("small", image(id, "2x3"));
        o.add("image", images);
        JsonArray categories = new JsonArray();
        for (JsonElement c : partner("nativemgg").getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(a.get("category").getAsString())) {
                categories.add(c.getAsJsonObject().get("number").getAsLong());
            }
        }
        o.add("categories", categories);
        o.add("genres", new JsonArray());
        return o;
    }

    private JsonObject obretroDetail(JsonObject a) {
        JsonObject o = obretroBase(a);
        JsonArray seasons = new JsonArray();
        if (Vod.isSeries(a)) {
            for (JsonElement se : a.getAsJsonArray("seasons")) {
                JsonObject season = se.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", obretroSeasonId(a, season));
                out.addProperty("order", season.get("number").getAsInt());
                out.addProperty("title", season.get("title").getAsString());
                out.addProperty("total", season.getAsJsonArray("episodes").size());
                seasons.add(out);
            }
        }
        o.add("people", new JsonArray());
        o.add("season_list", seasons);
        o.addProperty("trailer_id", "");
        o.add("recommended_videos", new JsonArray());
        return o;
    }
}
