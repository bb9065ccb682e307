package tv.evrodor.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.torrovo.ChannelUrl;

/**
 * Opens a film in the VOD players (exo.mobile), which take it from these extras: "url" and
 * "alt_url" (the advert or a second source, played first), "title", and for the partner (ivi)
 * player "content_id". The players are named by class, as they belong to the player screens.
 */
public final class PlayerLauncher {
    static final String VOD_PLAYER = "exo.mobile.PlayerVodActivity";
    static final String IVI_PLAYER = "exo.mobile.PlayerVodIviActivity";

    private PlayerLauncher() {
    }

    /** Plays the stream the middleware answered for the film; an answer without a URL is an error. */
    public static void launch(Activity activity, ChannelUrl url, Request<?> request, String title) {
        if (url == null || TextUtils.isEmpty(url.getUrl())) {
            TorrovoApp.showToast(R.string.error_generic);
            return;
        }
        start(activity, new Intent().setClassName(activity, VOD_PLAYER)
                .putExtra("url", url.getUrl())
                .putExtra("alt_url", url.getAdUrl())
                .putExtra("title", title));
    }

    /** Plays a partner (ivi) film; its player asks the partner for the files. */
    public static void launchIvi(Activity activity, int contentId, String title, String url, String altUrl,
                                 Request<?> request) {
        start(activity, new Intent().setClassName(activity, IVI_PLAYER)
                .putExtra("content_id", contentId)
                .putExtra("url", url)
                .putExtra("alt_url", altUrl)
                .putExtra("title", title));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TorrovoApp.showToast(R.string.error_generic);
        }
    }
}
