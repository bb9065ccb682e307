/*
 * Zero-argument supplier of the disabled-actions stream for the "online_video" context, with an
 * empty id and the Unknown asset type. PlaybackViewModel evaluates it once through a Lazy and uses
 * it as its player status stream.
 */
package app.playback.url;

import app.asset2.AssetType;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import service.actions.DisabledActionsService;

final class OnlineVideoSource extends Lambda implements Function0 {
    public static final OnlineVideoSource INSTANCE = new OnlineVideoSource();

    OnlineVideoSource() {
        super(0);
    }

    @Override
    public final Observable invoke() {
        return DisabledActionsService.INSTANCE.getDisabledActions("online_video", "", AssetType.Unknown).toObservable();
    }
}
