package tv.evrodor.utils;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.Video;
import tv.evrodor.entities.VodItem;
import tv.evrodor.entities.start.StartVodItem;
import tv.evrodor.entities.torrovo.settings.Settings;
import tv.evrodor.helpers.AccountHelper;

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

    /** The film's rating with one decimal: Start's own, else Kinopoisk's, else IMDb's; "" if none. */
    public static String getRatingText(StartVodItem item) {
        double rating = item.getRatingStart() > 0 ? item.getRatingStart()
                : item.getRatingKp() > 0 ? item.getRatingKp() : item.getRatingImdb();
        return rating > 0 ? String.format(Locale.US, "%.1f", rating) : "";
    }

    /** A Start stream address as the player opens it: with the signed-in session. */
    public static String getPlayableUrl(String url) {
        if (url == null || !AccountHelper.isLoggedIn()) return url;
        return Uri.parse(url).buildUpon().appendQueryParameter("session", AccountHelper.getSession()).build().toString();
    }

    /**
     * The time zone a channel's times are counted in: the account's time zone setting (an offset
     * in hours), 0 when the account has none.
     */
    public static int getTimezoneId(Channel channel) {
        Settings settings = TorrovoApp.getSettings();
        if (settings == null || settings.getTimeZone() == null) return 0;
        try {
            return Integer.parseInt(settings.getTimeZone().getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The account's time shift setting in hours, 0 when the account has none. */
    public static int getTimeShift(Context context) {
        Settings settings = TorrovoApp.getSettings();
        if (settings == null || settings.getTimeShift() == null) return 0;
        try {
            return Integer.parseInt(settings.getTimeShift().getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
