package tv.evrodor.kartinatv.base.dto;

import java.util.List;

/** A row of a provider's list: its id, title and items. */
public final class Resource<T> {
    private final int id;
    private final String title;
    private final List<T> items;

    public Resource(int id, String title, List<T> items) {
        this.id = id;
        this.title = title;
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }
}
