package tv.evrodor.kartinatv.tv.dto;

import java.util.ArrayList;
import java.util.List;

/** A channel's programme guide: the channel's title and its programmes in time order. */
public final class ChannelInfo {
    private final String title;
    private final List<EpgItem> items;

    public ChannelInfo(String title, List<EpgItem> items) {
        this.title = title;
        this.items = items;
    }

    /** Defaults constructor: bit 1 of mask gives an empty title, bit 2 no programmes. */
    public ChannelInfo(String title, List<EpgItem> items, int mask) {
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? new ArrayList<>() : items);
    }

    public String getTitle() {
        return title;
    }

    public List<EpgItem> getItems() {
        return items;
    }

    /** The index of the programme at the moment (epoch seconds), or -1. */
    public int indexAt(long time) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isAt(time)) return i;
        }
        return -1;
    }
}
