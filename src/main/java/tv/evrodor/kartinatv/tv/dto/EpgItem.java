package tv.evrodor.kartinatv.tv.dto;

import tv.evrodor.kartinatv.base.dto.Links;

/**
 * A programme of a channel's guide as the TV screen shows it: its time (epoch seconds), texts,
 * links (seek: its archive record), the channel it runs on and its place in the guide.
 */
public final class EpgItem {
    private final long start;
    private final long end;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String ageLimit;
    private final String category;
    private final String background;
    private final Links links;
    private final int channelId;
    private final int index;

    public EpgItem(long start, long end, String title, String subtitle, String description, String ageLimit, String category,
            String background, Links links, int channelId, int index) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.ageLimit = ageLimit;
        this.category = category;
        this.background = background;
        this.links = links;
        this.channelId = channelId;
        this.index = index;
    }

    /** Defaults constructor: a set bit of mask gives that field (in order, from bit 1) its empty value. */
    public EpgItem(long start, long end, String title, String subtitle, String description, String ageLimit, String category,
            String background, Links links, int channelId, int index, int mask) {
        this(start, end, (mask & 4) != 0 ? "" : title, subtitle, description, ageLimit, category, background,
                (mask & 256) != 0 ? new Links(null, null, null, null, null, 31) : links, channelId, index);
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public String getCategory() {
        return category;
    }

    public String getBackground() {
        return background;
    }

    public Links getLinks() {
        return links;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getIndex() {
        return index;
    }

    /** Whether the programme runs at the moment (epoch seconds). */
    public boolean isAt(long time) {
        return start <= time && time < end;
    }
}
