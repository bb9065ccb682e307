package tv.evrodor.utils;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.entities.Video;
import tv.evrodor.entities.VodItem;

/**
 * Conversions the VOD and channel screens share.
 */
public final class ChannelTimeUtils {
    private ChannelTimeUtils() {
    }

    /** One VodItem per video of a film, in the same order. */
    public static ArrayList<VodItem> toVodItems(List<Video> videos) {
        ArrayList<VodItem> items = new ArrayList<>();
        if (videos != null) for (Video video : videos) items.add(new VodItem(video));
        return items;
    }
}
