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

    /** The drawable tinted with color (it is mutated first, so other users of it keep theirs). */
    public static android.graphics.drawable.Drawable tintDrawable(android.graphics.drawable.Drawable drawable, int color) {
        android.graphics.drawable.Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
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

    /** The name the TV player uses for getTimezoneId. */
    public static int getTimeZone(Channel channel) {
        return getTimezoneId(channel);
    }

    /**
     * Sizes the video surface inside the player's view by the resize mode (an index of
     * R.array.ratio: best fit, fill, fit width, fit height, 16:10, 16:9, original, 4:3).
     */
    public static void applyVideoLayout(android.view.View root, android.view.View surface, int resizeMode,
                                        float videoAspectRatio, int videoWidth, int videoHeight) {
        if (root == null || surface == null || videoWidth == 0 || videoHeight == 0) return;
        int width = root.getWidth(), height = root.getHeight();
        float ratio = videoAspectRatio > 0 ? videoAspectRatio : (float) videoWidth / videoHeight;
        if (resizeMode == 4) ratio = 16f / 10f;
        else if (resizeMode == 5) ratio = 16f / 9f;
        else if (resizeMode == 7) ratio = 4f / 3f;
        if (resizeMode == 2) {
            height = (int) (width / ratio);
        } else if (resizeMode == 3) {
            width = (int) (height * ratio);
        } else if (resizeMode == 6) {
            width = videoWidth;
            height = videoHeight;
        } else if (resizeMode != 1) {
            if (width > height * ratio) width = (int) (height * ratio);
            else height = (int) (width / ratio);
        }
        android.view.ViewGroup.LayoutParams params = surface.getLayoutParams();
        params.width = width;
        params.height = height;
        surface.setLayoutParams(params);
    }
}
