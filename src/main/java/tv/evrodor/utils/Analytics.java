package tv.evrodor.utils;

import android.content.res.XmlResourceParser;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.Tracker;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Error;

/**
 * Screen tracking, the user-facing handling of middleware and network errors, and the time
 * formats the older screens share. The "owner" of a request is the activity or fragment that made
 * it; messages are shown as toasts.
 */
public final class Analytics {
    public enum ScreenName {
        MAIN_SCREEN, SETTINGS
    }

    private Analytics() {
    }

    public static void track(ScreenName screen) {
        Tracker tracker = TorrovoApp.getInstance().getTracker();
        if (tracker != null) {
            tracker.setScreenName(screen.name());
            tracker.send(Collections.singletonMap("&t", "screenview"));
        }
    }

    /** True (and the message shown) when the middleware answered with an error. */
    public static boolean checkError(Object owner, Error error, Request<?> request) {
        if (error == null) return false;
        TorrovoApp.showToast(error.getMessage().isEmpty()
                ? TorrovoApp.getAppResources().getString(R.string.error_generic) : error.getMessage());
        return true;
    }

    public static boolean checkError(Object owner, Error error, Request<?> request, SwipeRefreshLayout refresh) {
        stopRefresh(refresh);
        return checkError(owner, error, request);
    }

    public static boolean handleApiError(Object owner, Error error, Request<?> request) {
        return checkError(owner, error, request);
    }

    public static boolean handleApiError(Object owner, Error error) {
        return checkError(owner, error, null);
    }

    public static boolean checkResponse(Object owner, Error error, Request<?> request) {
        return checkError(owner, error, request);
    }

    public static boolean checkResponse(Object owner, Error error, Request<?> request, SwipeRefreshLayout refresh) {
        return checkError(owner, error, request, refresh);
    }

    /** Shows that the request did not reach the middleware or got no usable answer. */
    public static void handleError(Object owner, VolleyError error) {
        TorrovoApp.showToast(R.string.error_network);
    }

    public static void handleNetworkError(Object owner, VolleyError error) {
        handleError(owner, error);
    }

    public static void showVolleyError(Object owner, VolleyError error) {
        handleError(owner, error);
    }

    public static void showError(Object owner, VolleyError error) {
        handleError(owner, error);
    }

    public static void showError(Object owner, VolleyError error, SwipeRefreshLayout refresh, Request<?> request) {
        stopRefresh(refresh);
        handleError(owner, error);
    }

    private static void stopRefresh(SwipeRefreshLayout refresh) {
        if (refresh != null) refresh.setRefreshing(false);
    }

    /** A signed offset such as "+0:15" or "-1:02:03". */
    public static String formatSeekOffset(long offsetMs) {
        return (offsetMs < 0 ? "-" : "+") + formatTime(Math.abs(offsetMs));
    }

    /** "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long timeMs) {
        long seconds = timeMs / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    /** The key and text of each entry element of an XML resource, or null if it cannot be read. */
    public static Map<String, String> loadXmlMap(int xmlRes) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = TorrovoApp.getAppResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    String key = parser.getAttributeValue(null, "key");
                    map.put(key, parser.nextText());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return null;
        }
        return map;
    }
}
