/*
 * Turns ExoPlayer HTTP data-source failures into error reports. It fills the event-data JSON held
 * by MediaAdapter with details of the failed request and then reports it. resolveUri serves both
 * handlers: it picks the request URI and also makes a copy without the ss query parameter. For an
 * invalid response code, the error code is built from the response code plus the file extension of
 * that copy. The error is then dropped if the code starts with a configured ignored prefix.
 * Otherwise it is sent as an analytics event, and it is also fired as fatal if the code starts
 * with a configured fatal prefix.
 */
package app.exoplayer;

import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import app.common.UrlUtils;
import app.device.AnalyticsEvents;
import app.device.Logger;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.media3.datasource.HttpDataSource;

import media.drm.MediaAdapter;
import monitor.MonitorConfig;
import monitor.MonitorPlugin;
import player.PlayerEvents;

import java.util.Iterator;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExoPlayerAdapter extends MediaAdapter {
    public ExoPlayerAdapter(ExoPlayer exoPlayer) {
        super(exoPlayer);
        Intrinsics.checkNotNullParameter(exoPlayer, "player");
    }

    // Takes the custom-data URI if it has a path, else the data spec URI; pairs it with a copy without the "ss" parameter.
    private final Pair resolveUri(HttpDataSource.HttpDataSourceException httpDataSourceException) {
        Object value = null;
        Object customData = httpDataSourceException.dataSpec.customData;
        Uri uri = null;
        // Custom data of any other type, or none, counts as absent, which leaves the data spec URI
        // as the only source.
        if (!(customData instanceof Uri)) {
            customData = null;
        }
        Uri customUri = (Uri) customData;
        if (customUri != null) {
            String path = customUri.getPath();
            // The XOR with true negates the test, so the custom URI is kept only when its path is
            // non-empty; an empty path falls through to the data spec URI.
            if ((path == null || path.length() == 0) ^ true) {
                value = customUri;
            } else {
                value = null;
            }
            Uri customUriWithPath = (Uri) value;
            if (customUriWithPath != null) {
                uri = customUriWithPath;
            }
        }
        if (uri == null) {
            String dataSpecPath = httpDataSourceException.dataSpec.uri.getPath();
            if ((dataSpecPath == null || dataSpecPath.length() == 0) ^ true) {
                value = httpDataSourceException.dataSpec.uri;
            }
            uri = (Uri) value;
        }
        // Null when neither URI has a non-empty path; onHttpDataSourceException then records the
        // text null, while onInvalidResponseCode returns without reporting anything.
        if (uri == null) {
            return null;
        }
        Uri.Builder builder = UrlUtils.copyWithoutQuery(uri);
        // getQueryParameterNames yields each name once and getQueryParameter returns that name's
        // first value, so for x=1&ss=9&x=2 only x=1 is appended.
        Iterator<String> it = uri.getQueryParameterNames().iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!Intrinsics.areEqual(next, "ss")) {
                builder.appendQueryParameter(next, uri.getQueryParameter(next));
            }
        }
        // First is the URI as requested, second the copy without ss.
        return TuplesKt.to(uri, builder.build());
    }

    @Override // media.drm.MediaAdapter
    protected void onHttpDataSourceException(HttpDataSource.HttpDataSourceException httpDataSourceException) throws JSONException {
        Intrinsics.checkNotNullParameter(httpDataSourceException, "httpDataSourceException");
        JSONObject eventData = getEventData();
        if (eventData != null) {
            Pair uris = resolveUri(httpDataSourceException);
            // Records the URI as requested, ss included, whereas onInvalidResponseCode records the
            // stripped copy.
            eventData.put("dataSpec.uri", String.valueOf(uris != null ? (Uri) uris.getFirst() : null));
        }
        JSONObject eventData2 = getEventData();
        if (eventData2 != null) {
            int i = httpDataSourceException.type;
            // Types 1, 2 and 3 are the open, read and close constants of HttpDataSourceException.
            String str = i != 1 ? i != 2 ? i != 3 ? null : "CLOSE" : "READ" : "OPEN";
            // For any other type the method returns before reportError, so nothing is reported;
            // this exit is taken only when event data exists, since null event data skips the
            // check and reports.
            if (str == null) {
                return;
            } else {
                eventData2.put("HttpDataSourceException.type", str);
            }
        }
        // In the Kotlin default-argument bridge the mask 8 makes the fourth parameter take its
        // default, so the null passed there is not used.
        PlayerEvents.reportError$default(this, getErrorCode(), getErrorDetail(), String.valueOf(getEventData()), null, 8, null);
    }

    @Override // media.drm.MediaAdapter
    public void onInvalidResponseCode(HttpDataSource.InvalidResponseCodeException exception) {
        try {
            Intrinsics.checkNotNullParameter(exception, "exception");
            Pair uris = resolveUri(exception);
            if (uris == null) {
                return;
            }
            Uri uri = (Uri) uris.getFirst();
            Uri strippedUri = (Uri) uris.getSecond();
            int responseCode = exception.responseCode;
            String extension = UriUtils.getFileExtension(strippedUri);
            // For response code 404 and a last path segment seg_12.ts this gives 404.ts; a last
            // segment without a dot gives just 404.
            setErrorCode(extension.length() > 0 ? responseCode + "." + extension : String.valueOf(responseCode));
            JSONObject eventData = getEventData();
            if (eventData != null) {
                eventData.put("dataSpec.uri", strippedUri.toString());
            }
            JSONObject eventData2 = getEventData();
            if (eventData2 != null) {
                eventData2.put("responseMessage", exception.responseMessage);
            }
            JSONObject eventData3 = getEventData();
            if (eventData3 != null) {
                eventData3.put("responseCode", responseCode);
            }
            MonitorPlugin plugin = getMonitorPlugin();
            if (plugin != null) {
                MonitorConfig config = plugin.getConfig();
                if (config != null) {
                    String[] ignoredCodes = config.getIgnoredErrorCodes();
                    if (ignoredCodes != null) {
                        for (String ignoredCode : ignoredCodes) {
                            String errorCode = getErrorCode();
                            // Case-sensitive prefix match: an ignored entry 40 matches both 404.ts
                            // and 403. The method then returns before sendEvent, so an ignored
                            // code is neither sent nor fired as fatal.
                            if (errorCode != null && StringsKt.startsWith(errorCode, ignoredCode, false)) {
                                Logger.INSTANCE.log(Logger.Level.SILENT,
                                        "[TorrovoExoPlayerAdapter] fireError code: " + getErrorCode() + " toIgnore: true");
                                return;
                            }
                        }
                    }
                }
            }
            Map map = AnalyticsEvents.Companion.buildErrorProperties$default(AnalyticsEvents.Companion, getErrorCode(), getErrorDetail(), String.valueOf(getEventData()), null, 8, null);
            String properties = new JSONObject(MapsKt.mapOf(TuplesKt.to("errorMetadata", uri.toString()))).toString();
            Intrinsics.checkNotNullExpressionValue(properties, "toString(...)");
            // Android's org.json writes each slash as \/, so the replace turns the metadata URI
            // back into its plain form.
            map.put("properties", StringsKt.replace(properties, "\\/", "/", false));
            map.put("subtitles", String.valueOf(strippedUri.getPath()));
            // Sent before the fatal check, so a fatal code is both sent as an event and fired as a
            // fatal error.
            sendEvent(map);
            MonitorPlugin plugin2 = getMonitorPlugin();
            if (plugin2 != null) {
                MonitorConfig config = plugin2.getConfig();
                if (config != null) {
                    String[] fatalCodes = config.getFatalErrorCodes();
                    if (fatalCodes != null) {
                        for (String fatalCode : fatalCodes) {
                            String errorCode = getErrorCode();
                            if (errorCode != null && StringsKt.startsWith(errorCode, fatalCode, false)) {
                                Logger.INSTANCE.log(Logger.Level.SILENT,
                                        "[TorrovoExoPlayerAdapter] fireError code: " + getErrorCode() + " isFatal: true");
                                // The first matching fatal prefix fires once and ends the method.
                                PlayerEvents.fireFatalError$default(this, null, 1, null);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure, such as a JSONException from put, is rethrown as is.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes without a throws clause. The
        // RuntimeException return type only lets callers write throw, since the method never
        // returns.
        throw (T) thrown;
    }
}
