package tv.evrodor.kartinatv.feature.vod.data;

import java.io.IOException;
import java.util.List;

import app.config.MiddlewareAddress;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.evrodor.kartinatv.account.dto.Account;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.store.local.dao.AccountDao;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;
import tv.evrodor.kartinatv.vod.start.dto.StartLogin;
import tv.evrodor.kartinatv.vod.start.dto.StartLoginParam;
import tv.evrodor.kartinatv.vod.start.dto.StartPlaybackOptions;
import tv.evrodor.kartinatv.vod.start.dto.StartVodGenre;
import tv.evrodor.kartinatv.vod.start.dto.StartVodInfo;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;

/**
 * The Start partner's catalogue as the middle generation's Start screens call it, at the partner's
 * address (the torrovo.middleware setting names it) under /start: genres, a genre's sections, a
 * title's details (by its url), a playlist (by its playback options path), related titles, the
 * sign-in (by the operator's session) and the favourites (by the sign-in's token); the watched
 * position goes to the middleware, as the catalogue reports it. The details view model takes it.
 */
public class VodRepository {
    private final OkHttpClient client = new OkHttpClient();
    private final ContentRepository content;
    private final AccountDao accountDao;
    /** The token of the last sign-in; favourites are the signed-in subscriber's. */
    private volatile String token;

    public VodRepository(ContentRepository content, AccountDao accountDao) {
        this.content = content;
        this.accountDao = accountDao;
    }

    /** Calls the partner with the method at path (a path the partner gave, or under /start) with name/value parameters. */
    protected final <T> T call(String method, String path, KSerializer<T> serializer, String... params) throws IOException {
        return call(method, path, new byte[0], serializer, params);
    }

    private <T> T call(String method, String path, byte[] body, KSerializer<T> serializer, String... params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(MiddlewareAddress.INSTANCE.getValue() + (path.startsWith("/") ? "" : "/start/") + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        Request.Builder request = new Request.Builder().url(url.build());
        if (!method.equals("GET")) request.method(method, RequestBody.create(body, body.length == 0 ? null : MediaType.get("application/json")));
        try (Response response = client.newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new IOException(response.code() + " " + text);
            return ContentRepository.JSON.decodeFromString(serializer, text);
        }
    }

    protected interface Loader<T> {
        T load() throws IOException;
    }

    protected static <T> Flow<ApiResponse<T>> response(Loader<T> loader) {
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

    public List<StartGenre> loadGenres() throws IOException {
        return call("GET", "genres", BuiltinSerializersKt.ListSerializer(StartGenre.$serializer.INSTANCE));
    }

    /** A genre's sections (negative ids: the main screen's slider -4, popular -3 and main -1). */
    public StartVodGenre loadGenre(int id) throws IOException {
        return call("GET", "genre/" + id, StartVodGenre.$serializer.INSTANCE);
    }

    public StartVodInfo loadVodInfo(String url) throws IOException {
        return call("GET", url, StartVodInfo.$serializer.INSTANCE);
    }

    /** The playlist address of a title's or episode's playback options. */
    public String loadUrl(String path) throws IOException {
        return call("GET", path, StartPlaybackOptions.$serializer.INSTANCE).getPlaylist();
    }

    /** Titles related to a title, of its kind (films for a film, series for a series). */
    public List<StartVodItem> loadRelated(String uid, boolean film) throws IOException {
        return call("GET", "related/" + uid, BuiltinSerializersKt.ListSerializer(StartVodItem.$serializer.INSTANCE),
                "series", String.valueOf(!film));
    }

    /** Signs in with the operator's session; the promo is not sent. */
    public Flow<ApiResponse<StartLogin>> login(String promoType) {
        return response(() -> {
            Account account = accountDao.getAccount();
            StartLoginParam param = new StartLoginParam(account == null ? "" : account.getSecurity().getSid());
            StartLogin login = call("POST", "login", ContentRepository.JSON.encodeToString(StartLoginParam.$serializer.INSTANCE, param)
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8), StartLogin.$serializer.INSTANCE);
            token = login.getAuthenticationToken();
            return login;
        });
    }

    /** The uids of the subscriber's favourite titles. */
    public Flow<ApiResponse<List<String>>> loadFavorites() {
        return response(() -> favorites("GET", ""));
    }

    /** Adds (checked) or removes a title; the favourites after the change. */
    public Flow<ApiResponse<List<String>>> updateFavorite(String contentId, boolean checked) {
        return response(() -> favorites(checked ? "POST" : "DELETE", contentId));
    }

    private List<String> favorites(String method, String uid) throws IOException {
        return call(method, "favorites", BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(kotlin.jvm.internal.StringCompanionObject.INSTANCE)),
                "session", token == null ? "" : token, "uid", uid);
    }

    /** Tells the middleware how far a title was watched (seconds). */
    public Flow<ApiResponse<Message>> sendContentPromo(String serviceType, String contentId, long time) {
        return new MediatekaRepository(content).sendVodNotification(serviceType, contentId, time);
    }
}
