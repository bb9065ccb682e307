package tv.evrodor.kartinatv.content.repository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.json.JsonObject;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.evrodor.TorrovoApp;
import tv.evrodor.kartinatv.account.dto.Account;
import tv.evrodor.kartinatv.home.db.Block;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;
import tv.evrodor.kartinatv.search.dto.SearchEpgResults;
import tv.evrodor.kartinatv.store.local.dao.AccountDao;

/**
 * The middleware's content calls of the middle generation's screens, made with the session of the
 * stored account. A call the middleware refuses ({"error": ...}) fails with an IOException.
 */
public class ContentRepository {
    /** The answers' reader: keys the entities lack are skipped, numbers are read into text fields. */
    public static final Json JSON = JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        builder.setLenient(true);
        return Unit.INSTANCE;
    });

    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build();
    private final AccountDao accountDao;

    public ContentRepository(AccountDao accountDao) {
        this.accountDao = accountDao;
    }

    /** The items of one content type ("channels", "epg", "mediateka", ...) whose title holds the query. */
    public SearchEpgResults search(String query, String type) throws IOException {
        return JSON.decodeFromJsonElement(SearchEpgResults.$serializer.INSTANCE, get("v3/search", "q", query, "type", type));
    }

    /** The account's favourites of a content type: of the operator's catalogue ("mediateka"); none of others. */
    public List<SearchEpgItem> favorites(String type) throws IOException {
        if (!type.equals("mediateka")) return new ArrayList<>();
        JsonElement items = JsonElementKt.getJsonObject(get("v3/favorites/services/list")).get("items");
        return JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(SearchEpgItem.$serializer.INSTANCE), items);
    }

    /** Calls the middleware at path with the given name/value parameters and the session; its answer. */
    public JsonObject get(String path, String... params) throws IOException {
        return JsonElementKt.getJsonObject(call("GET", path, params));
    }

    /** The row with its items, fetched by the row's link. */
    public Block loadBlock(Block block) throws IOException {
        return block.withItems(JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(BlockItem.$serializer.INSTANCE),
                get(block.getFetchPath()).get("items")));
    }

    /**
     * Calls the middleware with the method (GET, POST, DELETE) at path with the given name/value
     * parameters and the session; its answer, an object or a list.
     */
    public JsonElement call(String method, String path, String... params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(TorrovoApp.getMwDefault() + "/" + path).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        Account account = accountDao.getAccount();
        if (account != null) url.addQueryParameter("MW_SSID", account.getSecurity().getSid());
        Request.Builder request = new Request.Builder().url(url.build());
        if (!method.equals("GET")) request.method(method, RequestBody.create(new byte[0]));
        try (Response response = client.newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new IOException(response.code() + " " + text);
            JsonElement body = JSON.parseToJsonElement(text);
            if (body instanceof JsonObject && ((JsonObject) body).containsKey("error")) {
                throw new IOException(String.valueOf(((JsonObject) body).get("error")));
            }
            return body;
        }
    }
}
