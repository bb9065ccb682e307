package tv.evrodor.kartinatv.home.db;

import java.util.List;

/**
 * A row of the home screen: a dashboard category (its id, title and kind, "list" or "slider"),
 * the middleware path its items are fetched from, and the items once fetched.
 */
public final class Block {
    private final String id;
    private final String title;
    private final String type;
    private final String fetchPath;
    private final List<BlockItem> items;

    public Block(String id, String title, String type, String fetchPath, List<BlockItem> items) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.fetchPath = fetchPath;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getFetchPath() {
        return fetchPath;
    }

    public List<BlockItem> getItems() {
        return items;
    }

    /** This block with its items. */
    public Block withItems(List<BlockItem> items) {
        return new Block(id, title, type, fetchPath, items);
    }
}
