package app.playback2;

import accident.view.AccidentType;
import accident.view.AccidentUtils;

import app.epg.playback5.DalmeZoFragment;

import com.selnolix.model.playback.PlaybackEntryPoint;

import kotlin.jvm.internal.Intrinsics;

import observer.PlaybackScreenGate;

public abstract class ControllerResolver extends PlaybackScreenGate {
    // Uses an empty channel id when bit 1 of mask is set.
    public static DalmeZoFragment resolveTimeoutControllerDefault(ControllerResolver instance, String channelId, int mask, Object marker) {
        // Any non-null marker always throws, so callers must pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resolveTimeoutController");
        } else {
            if ((mask & 1) != 0) {
                channelId = "";
            }
            return instance.resolveTimeoutController(channelId);
        }
    }

    // Uses an empty channel id when bit 1 of mask is set.
    public static DalmeZoFragment resolveNoDataControllerDefault(ControllerResolver instance, String channelId, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resolveNoDataController");
        } else {
            if ((mask & 1) != 0) {
                channelId = "";
            }
            return instance.resolveNoDataController(channelId);
        }
    }

    protected final DalmeZoFragment resolveTimeoutController(String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        // The timeout controller opens with AccidentType.NoData passed explicitly. Mask 120 leaves
        // that argument as given and defaults the four trailing arguments.
        return DalmeZoFragment.Companion.newInstance$default(DalmeZoFragment.Companion, PlaybackEntryPoint.Null.INSTANCE, channelId, AccidentType.NoData, 0, 0L, false, null, 120, null);
    }

    protected final DalmeZoFragment resolveNoDataController(String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        // Mask 124 also defaults the accident-type argument, so the null passed here is replaced.
        DalmeZoFragment controller = DalmeZoFragment.Companion.newInstance$default(DalmeZoFragment.Companion, PlaybackEntryPoint.Null.INSTANCE, channelId, null, 0, 0L, false, null, 124, null);
        // The toast is shown on every call, after the fragment is built and before it is returned.
        AccidentUtils.showToastWithDefaults$default(AccidentUtils.instance, null, 1, null);
        return controller;
    }
}
