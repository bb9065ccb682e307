/*
 * Sends video-on-demand playback progress to VodManager.addHistory. The two methods differ only in
 * the request_type extra they set.
 */
package history;

import app.remote.CmsManagerBase;
import app.vod7.VodManager;

import io.reactivex.Completable;

import android.os.Bundle;

import com.selnolix.model.vod.VodAsset;

public final class PlaybackHistory extends CmsManagerBase {
    public static final PlaybackHistory INSTANCE = new PlaybackHistory();

    private PlaybackHistory() {}

    public final Completable addHistory(VodAsset asset, long position, long duration, String playbackSessionId) {
        // A new Bundle is built for each call, so the extras are not shared between requests.
        Bundle extras = new Bundle();
        extras.putString("request_type", "add");
        extras.putString("playback_session_id", playbackSessionId);
        return VodManager.addHistory(asset, position, duration, extras);
    }

    public final Completable updateHistory(VodAsset asset, long position, long duration, String playbackSessionId) {
        Bundle extras = new Bundle();
        // The same call as addHistory, with request type update instead of add.
        extras.putString("request_type", "update");
        extras.putString("playback_session_id", playbackSessionId);
        return VodManager.addHistory(asset, position, duration, extras);
    }
}
