package tv.evrodor.kartinatv.feature.obretro.data;

import java.io.IOException;
import java.util.List;

import app.config.MiddlewareAddress;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.base.dto.VodService;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroConfigData;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroDigestData;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoData;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodItem;

/**
 * The obretro partner's catalogue as the middle generation's obretro screens call it (each answer
 * {"result": "ok", "data": ...}, at the partner's address, which the torrovo.middleware setting
 * names): its configuration (categories and genres), the main screen, a category's titles, a
 * title's details, a season's episodes and a title's stream; and, at the middleware, the partner's
 * service and the watched position (as the catalogue reports it). The list and the details view
 * models share it.
 */
public class VodRepository {
    /** The partner's service tag at the middleware. */
    private static final String SERVICE = "nativemgg";

    private final OkHttpClient client = new OkHttpClient();
    private final ContentRepository content;
    /** The title whose details were loaded last: a season's episodes are asked for within it. */
    private volatile int videoId;

    public VodRepository(ContentRepository content) {
        this.content = content;
    }

    /** Calls the partner at path with the given name/value parameters; the answer's data. */
    private JsonElement data(String path, String... params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(MiddlewareAddress.INSTANCE.getValue() + "/" + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new IOException(response.code() + " " + text);
            JsonObject body = (JsonObject) ContentRepository.JSON.parseToJsonElement(text);
            if (!"ok".equals(JsonElementKt.getJsonPrimitive(body.get("result")).getContent())) {
                throw new IOException(String.valueOf(body.get("message")));
            }
            return body.get("data");
        }
    }

    private static <T> Flow<ApiResponse<T>> response(Loader<T> loader) {
        return FlowKt.flow((collector, continuation) -> {
            ApiResponse<T> response;
            try {
                response = new ApiResponse<>(loader.load(), null);
            } catch (IOException | RuntimeException e) {
                response = new ApiResponse<>(null, e);
            }
            return collector.emit(response, continuation);
        });
    }

    private interface Loader<T> {
        T load() throws IOException;
    }

    /** The catalogue's categories and genres. */
    public Flow<ApiResponse<ObretroConfigData>> getConfig() {
        return response(this::loadConfig);
    }

    public ObretroConfigData loadConfig() throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(ObretroConfigData.$serializer.INSTANCE, data("configuration"));
    }

    /** Whether the partner serves the subscriber (its configuration answers). */
    public Flow<ApiResponse<Boolean>> getStatus() {
        return response(() -> {
            data("configuration");
            return true;
        });
    }

    /** The partner's service as the middleware lists it. */
    public Flow<ApiResponse<VodService>> getPromo(String promoType) {
        return response(() -> {
            for (JsonElement service : JsonElementKt.getJsonArray(content.call("GET", "v3/services"))) {
                if (SERVICE.equals(JsonElementKt.getJsonPrimitive(JsonElementKt.getJsonObject(service).get("service_tag")).getContent())) {
                    return ContentRepository.JSON.decodeFromJsonElement(VodService.$serializer.INSTANCE, service);
                }
            }
            throw new IOException("No service " + SERVICE);
        });
    }

    /** The main screen's titles (the recommended ones, then each category's). */
    public ObretroDigestData loadDigest() throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(ObretroDigestData.Companion.serializer(), data("digest"));
    }

    /** A category's titles. */
    public List<ObretroVodItem> loadCategory(int categoryId) throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(ObretroVideoData.Companion.serializer(),
                data("video", "category_id", String.valueOf(categoryId))).getVideoList();
    }

    /** A title's details. */
    public ObretroVodInfo loadVodInfo(int id) throws IOException {
        JsonObject info = JsonElementKt.getJsonObject(data("video/info", "video_id", String.valueOf(id)));
        // A title without a trailer names it by an empty text; the entity keeps its number (0: none).
        java.util.Map<String, JsonElement> fields = new java.util.LinkedHashMap<>(info);
        JsonElement trailer = fields.get("trailer_id");
        if (trailer != null && JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(trailer)) == null) fields.remove("trailer_id");
        videoId = id;
        return ContentRepository.JSON.decodeFromJsonElement(ObretroVodInfo.$serializer.INSTANCE, new JsonObject(fields));
    }

    /** The titles related to a title (its details' recommended ones). */
    public Flow<List<ObretroVodItem>> getSeasons(int id, boolean force) {
        return FlowKt.flow((collector, continuation) -> {
            try {
                return collector.emit(loadVodInfo(id).getRelated(), continuation);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }

    /** A season's episodes (the season's number, within the title whose details were loaded last). */
    public List<ObretroEpisode> loadSeries(int season) throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(ObretroEpisode.Companion.serializer()),
                data("video/episodes", "video_id", String.valueOf(videoId), "season_id", videoId + "-s" + season));
    }

    /** A title's stream address. */
    public String loadStreamUrl(int id) throws IOException {
        return JsonElementKt.getJsonPrimitive(JsonElementKt.getJsonObject(data("stream", "video_id", String.valueOf(id))).get("src")).getContent();
    }

    /** Tells the middleware how far a title was watched (seconds), as the catalogue does. */
    public Flow<ApiResponse<Message>> report(String serviceType, String contentId, long time) {
        return new MediatekaRepository(content).sendVodNotification(serviceType, contentId, time);
    }
}
