package tv.evrodor.kartinatv.dashboard.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.core.data.repository.BlockLoader;
import tv.evrodor.kartinatv.home.db.Block;

/** The home dashboard from the middleware: its categories (rows), each row's items, and the VOD services. */
public class Repository implements BlockLoader {
    private final ContentRepository repository;

    public Repository(ContentRepository repository) {
        this.repository = repository;
    }

    /** The dashboard's rows, their items not fetched yet. */
    public List<Block> loadDashboard() throws IOException {
        List<Block> blocks = new ArrayList<>();
        for (JsonElement e : JsonElementKt.getJsonArray(repository.get("v3/dashboard").get("items"))) {
            JsonObject o = JsonElementKt.getJsonObject(e);
            JsonObject fetch = JsonElementKt.getJsonObject(JsonElementKt.getJsonObject(o.get("_links")).get("fetch"));
            blocks.add(new Block(text(o, "id"), text(o, "title"), text(o, "type"), text(fetch, "path"), new ArrayList<>()));
        }
        return blocks;
    }

    /** The row with its items, fetched by the row's link. */
    public Block loadBlock(Block block) throws IOException {
        return repository.loadBlock(block);
    }

    /** The VOD services the account may open (the partners' among them only where they serve the region). */
    public JsonElement loadServices() throws IOException {
        return repository.call("GET", "v3/services");
    }

    private static String text(JsonObject o, String key) {
        return o.containsKey(key) ? JsonElementKt.getJsonPrimitive(o.get(key)).getContent() : "";
    }
}
