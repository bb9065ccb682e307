package tv.evrodor.kartinatv.base.dto;

import java.util.ArrayList;
import java.util.Collection;

/** The items a details tab lists (a season's episodes or the related items). */
public class EpisodeCollection<T> extends ArrayList<T> {
    public EpisodeCollection() {
    }

    public EpisodeCollection(Collection<? extends T> items) {
        super(items);
    }
}
