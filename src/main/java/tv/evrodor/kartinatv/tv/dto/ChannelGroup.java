package tv.evrodor.kartinatv.tv.dto;

import java.util.ArrayList;
import java.util.List;

/** A group of channels as the TV screen lists it: its id, title and channels. */
public final class ChannelGroup {
    private final int id;
    private final String title;
    private final List<TVChannel> channels;

    public ChannelGroup(int id, String title, List<TVChannel> channels) {
        this.id = id;
        this.title = title;
        this.channels = channels;
    }

    /** The group as the middleware sends it. */
    public static ChannelGroup of(TVGroup group) {
        return new ChannelGroup(group.getId(), group.getTitle(), new ArrayList<>(group.getChannels()));
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<TVChannel> getChannels() {
        return channels;
    }
}
