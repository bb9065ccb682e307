/*
 * Stand-in for the middleware calls of the program's older generation (tv.evrodor.*): sign-in,
 * trial accounts, purchases, film streams and favourites, the channel list, a channel's guide of a day,
 * search, the partner's (ivi) series episodes, and the Start partner's details and streams of a found
 * film (start_info, start_playback), under /api/json/<call>, and the Start titles' favourites
 * (/favorites). Answers are in the older entities' form (field names as Gson reads them) and
 * come from the same Store as the newer middleware, so one account signs in to both.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class OldGeneration {
    /** The calls it answers; the one-letter ones are the older screens' stream and favourite getters. */
    static final Set<String> CALLS = new HashSet<>(Arrays.asList(
            "login", "trial", "purchase", "search", "videofromcompilation", "start_info", "start_playback", "channel_list", "epg", "d", "e", "f", "g", "r", "s", "t", "u", "v", "w", "x", "y", "z", "A"));

    private final Store store;
    private final String baseUrl;
    private int trials;

    OldGeneration(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    StandInServer.Response handle(StandInServer.Request r, String call) {
        if (call.equals("search")) return StandInServer.Response.json(search(r.param("service", ""), r.param("query", "")));
        if (call.startsWith("start_")) return startFilm(call, r.param("id", ""), r.params.get("session"));
        if (call.equals("videofromcompilation")) return StandInServer.Response.json(iviEpisodes(r.param("id", ""), r.param("season", "")));
        try {
            synchronized (store) {
                return StandInServer.Response.json(answer(r, call));
            }
        } catch (Store.Refusal refusal) {
            JsonObject error = new JsonObject();
            error.addProperty("message", refusal.getMessage());
            error.addProperty("code", refusal.code);
            JsonObject o = new JsonObject();
            o.add("error", error);
            return StandInServer.Response.json(o);
        }
    }

    private JsonObject answer(StandInServer.Request r, String call) throws Store.Refusal {
        switch (call) {
            case "login": {
                Store.Session session = store.login(r.param("login", ""), r.param("pass", ""));
                return account(session.sid, session.account);
            }
            case "trial": {
                Store.Account a = new Store.Account("trial" + (++trials));
                a.password = String.valueOf(1000 + trials);
                a.packetName = "Trial";
                a.packetExpire = TimeUnit.MILLISECONDS.toSeconds(store.now()) + TimeUnit.DAYS.toSeconds(7);
                a.state = "active";
                a.protectCode = "0000";
                store.accounts.put(a.login, a);
                JsonObject o = new JsonObject();
                o.addProperty("login", a.login);
                o.addProperty("password", a.password);
                return o;
            }
            default:
                break;
        }
        Store.Account a = store.session(r.cookies.get("MW_SSID"));
        JsonObject o = new JsonObject();
        switch (call) {
            case "channel_list":
                o.add("groups", channelList());
                return o;
            case "epg":
                o.add("epgItems", guide(r.param("cid", ""), r.param("day", "")));
                return o;
            case "purchase":
                // A bought subscription extends the account by the product's days.
                long days = r.param("product_id", "").contains("7_days") ? 7 : r.param("product_id", "").contains("3_months") ? 90 : 30;
                a.packetExpire = Math.max(a.packetExpire, TimeUnit.MILLISECONDS.toSeconds(store.now()))
                        + TimeUnit.DAYS.toSeconds(days);
                return o;
            case "d":
            case "e":
                // Each channel (or recording) streams a tone of its own pitch, so a switch is heard;
                // the query names what is played.
                String cid = r.param("cid", r.param("id", "0"));
                // A protected channel streams only with the account's parental code.
                JsonObject channel = store.channel(cid);
                if (call.equals("d") && channel != null && channel.get("protected").getAsBoolean() && !a.protectCode.equals(r.param("protect_code", ""))) {
                    throw new Store.Refusal(19, "The parental code is wrong");
                }
                o.addProperty("url", Media.toneUrl(baseUrl, 300 + pitch(cid)) + "?id=" + cid);
                o.addProperty("adUrl", "");
                return o;
            case "f":
            case "g":
                String fileId = r.param("fileid", "0");
                o.addProperty("url", Media.toneUrl(baseUrl, 1000 + pitch(fileId)) + "?id=" + fileId);
                o.addProperty("adUrl", "");
                return o;
            case "r":
            case "s":
                a.favorites(call.equals("r") ? "own" : "obretro").add(r.param("id", ""));
                return o;
            case "t":
            case "u":
                a.favorites(call.equals("t") ? "own" : "obretro").remove(r.param("id", ""));
                return o;
            case "v":
            case "w":
                a.favorites("ivi").add(r.param("id", ""));
                return o;
            case "x":
            case "y":
                a.favorites("ivi").remove(r.param("id", ""));
                return o;
            default: // z, A: is it a favourite
                o.addProperty("result", a.favorites("ivi").contains(r.param("id", "")));
                return o;
        }
    }

    /**
     * The channel's programmes that start on the day (ddMMyy, in this machine's time zone), in the
     * older entity's form: start in seconds, start time as text, name (and a recording's id). The guide holds the days
     * around now that the newer middleware's holds; the programmes follow each other in slots of
     * the channel's length from midnight (UTC), their names taken in turn from the channel's shows.
     */
    private JsonArray guide(String cid, String day) throws Store.Refusal {
        JsonObject ch = store.channel(cid);
        if (ch == null) throw new Store.Refusal(16, "Unknown channel " + cid);
        long dayStart;
        try {
            dayStart = TimeUnit.MILLISECONDS.toSeconds(new SimpleDateFormat("ddMMyy", Locale.US).parse(day).getTime());
        } catch (ParseException e) {
            throw new Store.Refusal(5, "Bad day " + day);
        }
        long dayLength = TimeUnit.DAYS.toSeconds(1);
        long now = TimeUnit.MILLISECONDS.toSeconds(store.now());
        long midnight = now - now % dayLength;
        long days = dayLength * store.channels.get("epg_days").getAsLong();
        long from = Math.max(dayStart, midnight - days);
        long to = Math.min(dayStart + dayLength, midnight + days + dayLength);
        long slot = TimeUnit.MINUTES.toSeconds(ch.get("slot_minutes").getAsLong());
        JsonArray shows = ch.getAsJsonArray("shows");
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.US);
        JsonArray out = new JsonArray();
        long index = Math.floorDiv(from - midnight + slot - 1, slot);
        for (long t = midnight + index * slot; t < to; t += slot, index++) {
            JsonObject p = new JsonObject();
            p.addProperty("utStart", t);
            p.addProperty("tStart", clock.format(new Date(TimeUnit.SECONDS.toMillis(t))));
            p.addProperty("programName", shows.get((int) Math.floorMod(index, (long) shows.size())).getAsJsonObject().get("title").getAsString());
            // An ended airing of a channel with recordings (Teleteka) is named for call e: <channel>-<start>.
            if (ch.has("teleteka") && t + slot <= now) p.addProperty("teleteka", cid + "-" + t);
            out.add(p);
        }
        return out;
    }

    /** The channel groups in the older entities' form: {id, name, channels: [{id, name, haveArchive, isProtected}]}. */
    private JsonArray channelList() {
        JsonArray groups = new JsonArray();
        for (JsonElement e : store.channels.getAsJsonArray("groups")) {
            JsonObject g = new JsonObject();
            g.add("id", e.getAsJsonObject().get("id"));
            g.add("name", e.getAsJsonObject().get("title"));
            JsonArray channels = new JsonArray();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject ch = new JsonObject();
                ch.add("id", c.getAsJsonObject().get("id"));
                ch.add("name", c.getAsJsonObject().get("title"));
                ch.addProperty("haveArchive", c.getAsJsonObject().get("archive").getAsBoolean() ? 1 : 0);
                ch.addProperty("isProtected", c.getAsJsonObject().get("protected").getAsBoolean() ? 1 : 0);
                channels.add(ch);
            }
            g.add("channels", channels);
            groups.add(g);
        }
        return groups;
    }

    /** A pitch step (0..499) taken from an id, the same for the same id. */
    private static int pitch(String id) {
        return Math.floorMod(id.hashCode(), 500);
    }

    /**
     * The catalogue's films whose title holds the query (any case), in the form the service's
     * screens read: own and obretro films as {film}, ivi and Start items as the item itself.
     */
    private JsonArray search(String service, String query) {
        JsonArray found = new JsonArray();
        // ivi's films are the partner's own (the ids its player asks the partner for), with a poster
        JsonObject catalogue = service.equals("ivi") ? store.partners.getAsJsonObject("ivi")
                : store.vod.getAsJsonObject("catalogues").getAsJsonObject("filmua");
        for (JsonElement e : catalogue.getAsJsonArray("assets")) {
            JsonObject asset = e.getAsJsonObject();
            String title = asset.get("title").getAsString();
            if (!title.toLowerCase().contains(query.toLowerCase())) continue;
            int id = Integer.parseInt(asset.get("id").getAsString().replaceAll("\\D", ""));
            JsonObject item = new JsonObject();
            item.addProperty("title", title);
            item.addProperty("description", asset.get("description").getAsString());
            item.addProperty("year", asset.get("year").getAsInt());
            JsonObject poster = new JsonObject();
            poster.addProperty("poster", baseUrl + "/media/poster/" + id + "-2x3.png");
            switch (service) {
                case "ivi": // kind 2 a series, with its seasons' numbers
                    item.addProperty("id", id);
                    item.addProperty("kind", Vod.isSeries(asset) ? 2 : 1);
                    JsonArray seasons = new JsonArray();
                    if (Vod.isSeries(asset)) {
                        for (JsonElement se : asset.getAsJsonArray("seasons")) seasons.add(se.getAsJsonObject().get("number"));
                    }
                    item.add("seasons", seasons);
                    item.add("poster", new JsonArray());
                    item.getAsJsonArray("poster").add(poster);
                    item.add("artists", new JsonArray());
                    found.add(item);
                    break;
                case "start": // paths on this server, as Start gives them
                    String assetId = asset.get("id").getAsString();
                    item.addProperty("_id", assetId);
                    item.addProperty("url", "/api/json/start_info?id=" + assetId);
                    item.addProperty("playback_options", "/api/json/start_playback?id=" + assetId);
                    JsonObject vertical = new JsonObject();
                    vertical.addProperty("image_15x", "/media/poster/" + assetId + "-2x3.png");
                    item.add("vertical", vertical);
                    JsonObject background = new JsonObject();
                    background.addProperty("image1x", "/media/poster/" + assetId + "-16x9.png");
                    item.add("background", background);
                    found.add(item);
                    break;
                default:
                    JsonObject film = new JsonObject();
                    film.addProperty("id", id);
                    film.addProperty("name", title);
                    film.addProperty("description", asset.get("description").getAsString());
                    film.addProperty("year", asset.get("year").getAsInt());
                    film.add("posterlink", poster.get("poster"));
                    JsonObject video = new JsonObject(); // its one video, the fileid of its stream
                    video.addProperty("id", id);
                    video.addProperty("title", title);
                    film.add("videos", new JsonArray());
                    film.getAsJsonArray("videos").add(video);
                    JsonObject info = new JsonObject();
                    info.add("film", film);
                    found.add(info);
                    break;
            }
        }
        return found;
    }

    /**
     * A Start title's details (no genres or cast; a series' seasons as playlists of its episodes)
     * or the streams of a film or episode: one playlist with a Russian-language HLS source, a tone
     * of the title's own pitch (a path on this server).
     */
    private StandInServer.Response startFilm(String call, String id, String session) {
        JsonObject asset = Vod.asset(store, "filmua", id);
        if (asset == null) return StandInServer.Response.text(404, "unknown film " + id);
        JsonObject o = new JsonObject();
        if (call.equals("start_info")) {
            o.add("title", asset.get("title"));
            // The details' request names no session: the favourites are then the first account's.
            synchronized (store) {
                o.addProperty("in_favoritelist", store.partnerAccount(session).favorites("start").contains(id));
            }
            o.add("genres", new JsonArray());
            o.add("cast", new JsonArray());
            JsonArray seasons = new JsonArray();
            if (Vod.isSeries(asset)) {
                for (JsonElement s : asset.getAsJsonArray("seasons")) {
                    JsonArray episodes = new JsonArray();
                    for (JsonElement e : s.getAsJsonObject().getAsJsonArray("episodes")) {
                        JsonObject episode = new JsonObject();
                        episode.add("_id", e.getAsJsonObject().get("id"));
                        episode.add("title", e.getAsJsonObject().get("title"));
                        episode.add("num", e.getAsJsonObject().get("number"));
                        episode.addProperty("playback_options", "/api/json/start_playback?id=" + e.getAsJsonObject().get("id").getAsString());
                        episodes.add(episode);
                    }
                    JsonObject season = new JsonObject();
                    season.add("title", s.getAsJsonObject().get("title"));
                    season.add("items", episodes);
                    seasons.add(season);
                }
            }
            o.add("items", seasons);
            return StandInServer.Response.json(o);
        }
        JsonObject source = new JsonObject();
        source.addProperty("hls", "/media/tone/" + (1000 + pitch(id)) + ".wav?id=" + id);
        JsonObject item = new JsonObject();
        item.addProperty("lang", "RU");
        item.add("sources", source);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject playlist = new JsonObject();
        playlist.add("items", items);
        JsonArray playlists = new JsonArray();
        playlists.add(playlist);
        o.add("playlists", playlists);
        return StandInServer.Response.json(o);
    }

    /**
     * The Start partner's favourites (/favorites) of the account whose session the query names:
     * POST adds the product_id, DELETE removes it; an unknown session is refused (401).
     */
    StandInServer.Response startFavourites(StandInServer.Request r) {
        synchronized (store) {
            try {
                Set<String> favourites = store.session(r.param("session", "")).favorites("start");
                if (r.method.equals("POST")) favourites.add(r.param("product_id", ""));
                if (r.method.equals("DELETE")) favourites.remove(r.param("product_id", ""));
            } catch (Store.Refusal refusal) {
                return StandInServer.Response.text(401, refusal.getMessage());
            }
            return StandInServer.Response.json(new JsonObject());
        }
    }

    /** The episodes of the partner's (ivi) series, of one season or (no season) of all. */
    private JsonObject iviEpisodes(String id, String season) {
        JsonArray videos = new JsonArray();
        JsonObject series = Vod.asset(store, "ivi", id);
        if (series != null && Vod.isSeries(series)) {
            for (JsonElement se : series.getAsJsonArray("seasons")) {
                if (!season.isEmpty() && !se.getAsJsonObject().get("number").getAsString().equals(season)) continue;
                for (JsonElement e : se.getAsJsonObject().getAsJsonArray("episodes")) {
                    JsonObject video = new JsonObject();
                    video.addProperty("id", e.getAsJsonObject().get("id").getAsInt());
                    video.add("title", e.getAsJsonObject().get("title"));
                    videos.add(video);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("videos", videos);
        return o;
    }

    /** The signed-in account with its packet, services and stream settings. */
    private static JsonObject account(String sid, Store.Account a) {
        JsonObject info = new JsonObject();
        info.addProperty("login", a.login);
        info.addProperty("packetName", a.packetName);
        info.addProperty("packetExpire", a.packetExpire);
        JsonObject services = new JsonObject();
        for (String s : new String[]{"vod", "archive", "ivi", "obretro", "garneVex"}) services.addProperty(s, 1);
        JsonObject settings = new JsonObject();
        settings.add("streamServer", listSetting(a.settings, "stream_server", "ip", "description"));
        settings.add("streamStandard", listSetting(a.settings, "stream_standard", "value", "title"));
        JsonObject catchup = new JsonObject(); // the archive's setting, which the TV player reads
        catchup.addProperty("name", "catchup");
        if (a.settings.has("catchup")) catchup.add("value", a.settings.getAsJsonObject("catchup").get("value"));
        catchup.addProperty("delay", 0); // no margin: the archive holds all before now (as the v3 archive call serves it)
        settings.add("catchup", catchup);
        settings.add("bitrate", plainListSetting(a.settings, "bitrate", "allowed"));
        settings.add("timeShift", plainListSetting(a.settings, "timeshift", "allowed"));
        settings.add("httpCaching", plainListSetting(a.settings, "http_caching", "values"));
        JsonObject teleteka = new JsonObject(); // recordings on (1) or off, which the players and guide read
        teleteka.addProperty("name", "teleteka");
        teleteka.addProperty("value", a.settings.has("teleteka") && a.settings.getAsJsonObject("teleteka").get("value").getAsBoolean() ? 1 : 0);
        settings.add("teleteka", teleteka);
        JsonObject o = new JsonObject();
        o.addProperty("id", Math.abs(a.login.hashCode()));
        o.addProperty("sid", sid);
        o.addProperty("sidName", "MW_SSID");
        o.add("accountInfo", info);
        o.add("services", services);
        o.add("settings", settings);
        return o;
    }

    /** A setting with its value and its allowed values, each as {valueKey, titleKey}. */
    private static JsonObject listSetting(JsonObject settings, String key, String valueKey, String titleKey) {
        JsonObject setting = settings.has(key) ? settings.getAsJsonObject(key) : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("name", key);
        if (setting.has("value")) o.add("value", setting.get("value"));
        JsonArray list = new JsonArray();
        if (setting.has("allowed")) {
            for (JsonElement e : setting.getAsJsonArray("allowed")) {
                JsonObject item = new JsonObject();
                item.add(valueKey, e.getAsJsonObject().get("value"));
                item.add(titleKey, e.getAsJsonObject().get("title"));
                list.add(item);
            }
        }
        o.add("list", list);
        return o;
    }

    /** A setting with its value and its allowed values (plain, or the value of each) as the client's RealmString {string}. */
    private static JsonObject plainListSetting(JsonObject settings, String key, String listKey) {
        JsonObject setting = settings.has(key) ? settings.getAsJsonObject(key) : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("name", key);
        if (setting.has("value")) o.add("value", setting.get("value"));
        JsonArray list = new JsonArray();
        if (setting.has(listKey)) {
            for (JsonElement e : setting.getAsJsonArray(listKey)) {
                JsonObject item = new JsonObject();
                item.add("string", e.isJsonObject() ? e.getAsJsonObject().get("value") : e);
                list.add(item);
            }
        }
        o.add("list", list);
        return o;
    }
}
