package reporting;

import android.os.Bundle;

import app.asset2.AssetType;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import io.reactivex.Completable;

/**
 * Sends playback errors to the playback statistics: a stream that failed while playing, and a
 * segment that could not be loaded. Each report goes out when send() is called.
 */
public final class ErrorReporter extends CmsManagerBase {
    public static final ErrorReporter instance = new ErrorReporter();
    public static final ErrorReporter INSTANCE = instance;

    private ErrorReporter() {
    }

    /** A stream that failed at the position given. */
    public Report report(String assetId, AssetType assetType, long position, String url, String message, String extra, String tag) {
        Bundle args = base(assetId, assetType, url, message, extra, tag);
        args.putLong("position", position);
        return new Report(sendCompletable(RemoteCall.PlaybackStatistic_OnUnhandledError, args));
    }

    /** A segment of the stream that could not be loaded. */
    public Report reportEvent(String assetId, AssetType assetType, String url, String message, String extra, String tag) {
        return new Report(sendCompletable(RemoteCall.PlaybackStatistic_OnLoadError, base(assetId, assetType, url, message, extra, tag)));
    }

    /** The subtitle language picked for an asset. */
    public Report reportSubtitleSelected(String assetId, app.asset2.AssetGroup group, String language) {
        Bundle args = new Bundle();
        args.putString("asset_id", assetId);
        args.putString("asset_group", group.name());
        args.putString("language", language == null ? "" : language);
        return new Report(sendCompletable(RemoteCall.PlaybackStatistic_OnSubtitlesSelected, args));
    }

    private static Bundle base(String assetId, AssetType assetType, String url, String message, String extra, String tag) {
        Bundle args = new Bundle();
        args.putString("asset_id", assetId);
        args.putString("asset_type", assetType.name());
        args.putString("url", url == null ? "" : url);
        args.putString("error_message", message == null ? "" : message);
        args.putString("playback_data_extra", extra == null ? "" : extra);
        args.putString("tag", tag);
        return args;
    }

    /** One report, sent once; a failure to send is dropped. */
    public static final class Report {
        private final Completable request;

        Report(Completable request) {
            this.request = request;
        }

        public void send() {
            request.onErrorComplete().subscribe();
        }
    }
}
