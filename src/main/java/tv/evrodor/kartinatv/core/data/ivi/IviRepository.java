package tv.evrodor.kartinatv.core.data.ivi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.evrodor.TorrovoApp;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviLogin;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.evrodor.kartinatv.vod.ivi.dto.VideoEntity;
import tv.evrodor.kartinatv.vod.ivi.dto.request.SeriesRequest;
import tv.evrodor.kartinatv.vod.ivi.dto.request.VideoRequest;

/**
 * The ivi partner's catalogue as the middle generation's ivi screens call it (its mobile API,
 * each answer {"result": ...}, at the partner's address): categories, a category's
 * or genre's items, an item's details, a compilation's episodes and a film's files. The list and
 * the details view models share it.
 */
public class IviRepository {
    private final OkHttpClient client = new OkHttpClient();

    /** Calls ivi's mobile API at path with the given name/value parameters; the answer's result. */
    private JsonElement result(String path, String... params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(TorrovoApp.getIviRu() + "/mobileapi/" + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        return answer(new Request.Builder().url(url.build()).build());
    }

    /** ivi's answer's result; an answer {"error": ...} fails with an IOException. */
    private JsonElement answer(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new IOException(response.code() + " " + text);
            JsonObject body = (JsonObject) ContentRepository.JSON.parseToJsonElement(text);
            if (body.containsKey("error")) throw new IOException(String.valueOf(body.get("error")));
            return body.get("result");
        }
    }

    /** ivi's categories with their genres, in their order. */
    public List<IviCategory> loadCategories() throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(IviCategory.Companion.serializer()),
                result("categories/v7"));
    }

    /** The items of a category (0: all) and genre (0: all), the first page. */
    public List<IviVodItem> loadCatalogue(int category, int genre) throws IOException {
        List<String> params = new ArrayList<>(List.of("from", "0", "to", "29"));
        if (category > 0) params.addAll(List.of("category", String.valueOf(category)));
        if (genre > 0) params.addAll(List.of("genre", String.valueOf(genre)));
        return items(result("catalogue/v7", params.toArray(new String[0])));
    }

    private static List<IviVodItem> items(JsonElement list) {
        return ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(IviVodItem.$serializer.INSTANCE), list);
    }

    /** One item's details: a compilation's (series) or a video's. */
    public IviVodItem loadInfo(int id, boolean compilation) throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(IviVodItem.$serializer.INSTANCE,
                result(compilation ? "compilationinfo/v7" : "videoinfo/v7", "id", String.valueOf(id)));
    }

    /** Items like the given one: the others of its first genre's catalogue. */
    public List<IviVodItem> loadRelated(int id) throws IOException {
        List<Integer> genres = loadInfo(id, false).getGenres();
        List<IviVodItem> related = new ArrayList<>();
        for (IviVodItem item : loadCatalogue(0, genres.isEmpty() ? 0 : genres.get(0))) {
            if (item.getId() != id) related.add(item);
        }
        return related;
    }

    /** The episodes of a season of the compilation the request names. */
    public List<IviVodItem> loadSeries(SeriesRequest request) throws IOException {
        return items(result("videofromcompilation/v7", "id", String.valueOf(request.getItem().getId()),
                "season", String.valueOf(request.getSeason()), "from", "0", "to", String.valueOf(request.getPageSize() - 1)));
    }

    /** The files of the film the request names (ivi's content call), one per quality. */
    public List<VideoEntity> loadUrl(VideoRequest request) throws IOException {
        String call = "{\"method\":\"da.content.get\",\"id\":1,\"params\":[\"" + request.getId() + "\",{}]}";
        JsonElement files = ((JsonObject) answer(new Request.Builder().url(TorrovoApp.getIviRu() + "/light/")
                .post(RequestBody.create(call, MediaType.get("application/json"))).build())).get("files");
        return ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(VideoEntity.Companion.serializer()), files);
    }

    /** The ivi sign-in for the promo: the partner's sign-in service is not part of the program; its answer is empty. */
    public Flow<ApiResponse<IviLogin>> login(String promoType) {
        return FlowKt.flowOf(new ApiResponse<>(null, null));
    }

    /** The screen's base state: whether the partner answers (its geo check). */
    public Flow<ApiResponse<Boolean>> getBaseState() {
        return FlowKt.flow((collector, continuation) -> {
            ApiResponse<Boolean> response;
            try {
                result("geocheck/whoami/v7");
                response = new ApiResponse<>(true, null);
            } catch (IOException | RuntimeException e) {
                response = new ApiResponse<>(false, e);
            }
            return collector.emit(response, continuation);
        });
    }

    /** The account as the details see it: the partner has no account state of its own here. */
    public Flow<ApiResponse<IviLogin>> getAccountState() {
        return FlowKt.flowOf(new ApiResponse<>(null, null));
    }

    /** Whether the account may watch the content: the operator's middleware grants ivi to its accounts. */
    public Flow<ApiResponse<Message>> checkAccess(String service, String contentId, long sid) {
        return FlowKt.flowOf(new ApiResponse<>(null, null));
    }

    /** Whether the content can be watched: it can when its details load. */
    public Flow<ApiResponse<Boolean>> getAvailability(int contentId, boolean compilation, boolean refresh) {
        return FlowKt.flow((collector, continuation) -> {
            ApiResponse<Boolean> response;
            try {
                loadInfo(contentId, compilation);
                response = new ApiResponse<>(true, null);
            } catch (IOException | RuntimeException e) {
                response = new ApiResponse<>(false, e);
            }
            return collector.emit(response, continuation);
        });
    }

    /** A page of the items of the category with the given id. */
    public Flow<List<IviVodItem>> getVodItems(int category, boolean append, boolean reload) {
        return FlowKt.flow((collector, continuation) -> {
            try {
                return collector.emit(loadCatalogue(category, 0), continuation);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }
}
