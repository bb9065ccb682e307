/*
 * A singleton that records VOD watch history through VodManager. It passes the interval time as
 * the "interval_time" Bundle extra alongside the asset, position and duration.
 */
package app.history;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;

import android.os.Bundle;

import app.remote.CmsManagerBase;
import app.vod7.VodManager;

import com.selnolix.model.vod.VodAsset;

public final class VodHistoryTracker extends CmsManagerBase {
    public static final VodHistoryTracker INSTANCE = new VodHistoryTracker();

    private VodHistoryTracker() {
    }

    /**
     * Position and duration go to VodManager unchanged; the caller handles the returned
     * Completable.
     */
    public final Completable addVodHistory(VodAsset vodAsset, long position, long duration, long intervalTime) {
        Intrinsics.checkNotNullParameter(vodAsset, "asset");
        Bundle bundle = new Bundle();
        bundle.putLong("interval_time", intervalTime);
        Completable addHistory = VodManager.addHistory(vodAsset, position, duration, bundle);
        Intrinsics.checkNotNullExpressionValue(addHistory, "addHistory(...)");
        return addHistory;
    }
}
