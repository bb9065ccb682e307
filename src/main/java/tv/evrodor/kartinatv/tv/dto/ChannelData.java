/*
 * Carries one TV playback choice from the screen to the player as a PlaybackHolder. The live and
 * record factories fill everything except the stream address from the channel, and withUrl returns
 * a copy with the address set. The copy is built through the constructor, so bitrate and
 * timeShift, which setters fill afterwards, start at zero in it.
 */
package tv.evrodor.kartinatv.tv.dto;

/**
 * What the TV screen plays or asks about: the channel, the programme (null: live), its stream
 * address once resolved, and where in the lists it was picked.
 */
public final class ChannelData implements tv.evrodor.kartinatv.base.dto.playback.PlaybackHolder {
    private final TVChannel channel;
    /**
     * null for live; record sets the programme.
     */
    private final EpgItem epgItem;
    private final long start;
    private final long end;
    /**
     * True only for a record; live passes false.
     */
    private final boolean archive;
    private final int groupId;
    /**
     * null until withUrl gives the resolved address; both factories leave it null.
     */
    private final String url;
    private final int position;
    private final long seek;
    private final boolean mature;
    private final int ratio;
    private final String groupTitle;
    private final String title;
    private final String logo;
    private final String background;
    private final long time;
    /** The account's stream settings, set when the item is handed to the player. */
    private int bitrate;
    private int timeShift;

    public ChannelData(TVChannel channel, EpgItem epgItem, long start, long end, boolean archive, int groupId, String url,
            int position, long seek, boolean mature, int ratio, String groupTitle, String title, String logo, String background,
            long time) {
        this.channel = channel;
        this.epgItem = epgItem;
        this.start = start;
        this.end = end;
        this.archive = archive;
        this.groupId = groupId;
        this.url = url;
        this.position = position;
        this.seek = seek;
        this.mature = mature;
        this.ratio = ratio;
        this.groupTitle = groupTitle;
        this.title = title;
        this.logo = logo;
        this.background = background;
        this.time = time;
    }

    /** Defaults constructor: the given values as they are (null objects stay null: nothing picked). */
    public ChannelData(TVChannel channel, EpgItem epgItem, long start, long end, boolean archive, int groupId, String url,
            int position, long seek, boolean mature, int ratio, String groupTitle, String title, String logo, String background,
            long time, int mask) {
        this(channel, epgItem, start, end, archive, groupId, url, position, seek, mature, ratio, groupTitle, title, logo, background, time);
    }

    /** Live on the channel. */
    public static ChannelData live(TVChannel channel) {
        // Live has no programme and no time range: start and end are 0 and archive is false, and
        // position, seek and time start at 0.
        return new ChannelData(channel, null, 0L, 0L, false, channel.getGroupId(), null, 0, 0L, channel.isMature(), channel.getRatio(),
                channel.getGroupTitle(), channel.getTitle(), channel.getLogo(), channel.getBackground(), 0L);
    }

    /** The channel's record of an ended programme. */
    public static ChannelData record(TVChannel channel, EpgItem item) {
        // The range is the programme's own start and end, and archive is true.
        return new ChannelData(channel, item, item.getStart(), item.getEnd(), true, channel.getGroupId(), null, 0, 0L, channel.isMature(),
                channel.getRatio(), channel.getGroupTitle(), channel.getTitle(), channel.getLogo(), channel.getBackground(), 0L);
    }

    /** This with its stream address. */
    public ChannelData withUrl(String url) {
        // Returns a new object; this one keeps its previous url.
        return new ChannelData(channel, epgItem, start, end, archive, groupId, url, position, seek, mature, ratio, groupTitle, title, logo,
                background, time);
    }

    public TVChannel getChannel() {
        return channel;
    }

    public EpgItem getEpgItem() {
        return epgItem;
    }

    public boolean isArchive() {
        return archive;
    }

    public String getUrl() {
        return url;
    }

    public long getSeek() {
        return seek;
    }

    @Override
    public String getType() {
        // Constant type tag "tv" that marks this kind of holder for code that reads getType.
        return "tv";
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setTimeShift(int timeShift) {
        this.timeShift = timeShift;
    }
}
