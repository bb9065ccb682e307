/*
 * Stand-in VOD catalogue of the stand-in server (see StandInServer): the services' assets as the
 * data file holds them, rendered in the forms the operator's middleware answers them in.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Vod {

    /** The server's base URL, which the image addresses start with. */
    static volatile String base = "";

    private Vod() {
    }

    /** The services whose catalogue the middleware serves: its own and the partners'. */
    static List<String> tags(Store store) {
        List<String> tags = new ArrayList<>(store.vod.getAsJsonObject("catalogues").keySet());
        tags.addAll(store.partners.keySet());
        return tags;
    }

    static JsonObject catalogue(Store store, String tag) {
        JsonObject catalogues = store.vod.getAsJsonObject("catalogues");
        if (catalogues.has(tag)) return catalogues.getAsJsonObject(tag);
        return store.partners.has(tag) ? store.partners.getAsJsonObject(tag) : null;
    }

    /** An asset by its id, or by the id of one of its episodes. */
    static JsonObject asset(Store store, String tag, String id) {
        JsonObject catalogue = catalogue(store, tag);
        if (catalogue == null) return null;
        for (JsonElement e : catalogue.getAsJsonArray("assets")) {
            JsonObject asset = e.getAsJsonObject();
            if (asset.get("id").getAsString().equals(id) || episode(asset, id) != null) return asset;
        }
        return null;
    }

    static JsonObject episode(JsonObject asset, String id) {
        if (!asset.has("seasons")) return null;
        for (JsonElement season : asset.getAsJsonArray("seasons")) {
            for (JsonElement e : season.getAsJsonObject().getAsJsonArray("episodes")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean isSeries(JsonObject asset) {
        return asset.has("seasons");
    }

    /** Each asset and episode plays its own tone. */
    static int tone(JsonObject asset, String id) {
        return asset.get("tone").getAsInt() + Math.floorMod(id.hashCode(), 40) * 5;
    }

    static String image(String id, String shape) {
        return base + "/media/poster/" + id + "-" + shape + ".png";
    }

    static JsonObject listInfo(String tag, JsonObject asset) {
        String id = asset.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("_source", tag);
        o.addProperty("_pgRating", asset.get("age").getAsInt());
        o.addProperty("_year", asset.get("year").getAsInt());
        o.add("_genres", asset.get("genres"));
        o.addProperty("title", asset.get("title").getAsString());
        o.addProperty("description", asset.get("description").getAsString());
        JsonObject backgrounds = new JsonObject();
        backgrounds.addProperty("horizontal", image(id, "16x9"));
        backgrounds.addProperty("vertical", image(id, "2x3"));
        o.add("backgrounds", backgrounds);
        JsonObject links = new JsonObject();
        links.add("self", Middleware.command("GET", "v3/vod/" + tag + "/asset/" + id));
        o.add("_links", links);
        o.addProperty("duration", asset.get("duration").getAsLong());
        return o;
    }

    static JsonObject searchInfo(String tag, JsonObject asset) {
        String id = asset.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("title", asset.get("title").getAsString());
        o.addProperty("description", asset.get("description").getAsString());
        o.add("posters", posters(id));
        // The search reader parses the length as text with Cyrillic unit letters (days, hours, minutes,
        // seconds): here the minutes, e.g. 95 and the letter for minutes (U+043C).
        o.addProperty("duration", asset.get("duration").getAsLong() / 60 + "\u043c");
        JsonObject links = new JsonObject();
        links.add("self", Middleware.command("GET", "v3/vod/" + tag + "/asset/" + id));
        o.add("_links", links);
        return o;
    }

    private static JsonObject posters(String id) {
        JsonObject posters = new JsonObject();
        posters.addProperty("16x9", image(id, "16x9"));
        posters.addProperty("4x3", image(id, "4x3"));
        posters.addProperty("2x3", image(id, "2x3"));
        return posters;
    }

    /** The asset's details with the account's favourite mark and watch positions. */
    static JsonObject detailInfo(String tag, JsonObject asset, Store.Account a) {
        String id = asset.get("id").getAsString();
        Map<String, Long> history = a.history;
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.addProperty("_source", tag);
        o.addProperty("_pgRating", asset.get("age").getAsInt());
        o.addProperty("_year", asset.get("year").getAsInt());
        o.add("_genres", asset.get("genres"));
        // The operator catalogue's details (middle generation) read the same facts by these names.
        o.addProperty("year", asset.get("year").getAsInt());
        o.addProperty("age_limit", asset.get("age").getAsInt());
        o.add("genres", asset.get("genres"));
        o.addProperty("stream_id", id);
        o.addProperty("original_id", id);
        o.addProperty("is_favorite", a.favorites(tag).contains(id));
        o.addProperty("position", history.getOrDefault(tag + "/" + id, -1L));
        o.addProperty("last_access", -1);
        String title = asset.get("title").getAsString();
        JsonObject name = new JsonObject();
        name.addProperty("short", title);
        name.addProperty("long", title);
        name.addProperty("original", title);
        o.add("title", name);
        String plot = asset.get("description").getAsString();
        JsonObject description = new JsonObject();
        description.addProperty("short", plot);
        description.addProperty("normal", plot);
        description.addProperty("long", plot);
        o.add("description", description);
        o.add("posters", posters(id));
        o.add("actors", new JsonArray());
        JsonArray seasons = new JsonArray();
        if (isSeries(asset)) {
            for (JsonElement se : asset.getAsJsonArray("seasons")) {
                JsonObject season = se.getAsJsonObject();
                JsonArray episodes = new JsonArray();
                for (JsonElement ee : season.getAsJsonArray("episodes")) {
                    JsonObject e = ee.getAsJsonObject();
                    String eid = e.get("id").getAsString();
                    JsonObject out = new JsonObject();
                    out.addProperty("id", eid);
                    out.addProperty("position", history.getOrDefault(tag + "/" + eid, -1L));
                    out.addProperty("last_access", -1);
                    out.addProperty("title", e.get("title").getAsString());
                    out.addProperty("description", plot);
                    out.addProperty("number", e.get("number").getAsInt());
                    out.addProperty("background", image(eid, "16x9"));
                    out.addProperty("duration", e.get("duration").getAsLong());
                    JsonObject links = new JsonObject();
                    links.add("play", Middleware.command("GET", "v3/vod/" + tag + "/asset/" + id + "/stream/" + eid));
                    out.add("_links", links);
                    episodes.add(out);
                }
                JsonObject s = new JsonObject();
                s.addProperty("id", id + "-" + season.get("number").getAsInt());
                s.addProperty("number", season.get("number").getAsInt());
                s.addProperty("title", season.get("title").getAsString());
                s.add("episodes", episodes);
                seasons.add(s);
            }
        }
        o.add("seasons", seasons);
        JsonObject links = new JsonObject();
        if (!isSeries(asset)) links.add("play", Middleware.command("GET", "v3/vod/" + tag + "/asset/" + id + "/stream"));
        links.add("add_to_favorites", Middleware.command("PUT", "v3/favorites/" + tag + "/" + id));
        links.add("remove_from_favorites", Middleware.command("DELETE", "v3/favorites/" + tag + "/" + id));
        o.add("_links", links);
        o.addProperty("duration", asset.get("duration").getAsLong());
        // A trailer listed in the catalogue plays its own tone from the asset's stream path.
        JsonArray trailers = new JsonArray();
        if (asset.has("trailers")) {
            for (JsonElement e : asset.getAsJsonArray("trailers")) {
                JsonObject t = e.getAsJsonObject();
                String tid = t.get("id").getAsString();
                JsonObject out = new JsonObject();
                out.addProperty("id", tid);
                out.addProperty("title", t.get("title").getAsString());
                out.addProperty("background", image(tid, "16x9"));
                JsonObject tlinks = new JsonObject();
                tlinks.add("play", Middleware.command("GET", "v3/vod/" + tag + "/asset/" + id + "/stream/" + tid));
                out.add("_links", tlinks);
                trailers.add(out);
            }
        }
        o.add("trailers", trailers);
        return o;
    }
}
