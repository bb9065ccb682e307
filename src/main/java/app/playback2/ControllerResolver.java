/*
 * Picks the playback control fragment that a screen gate shows for given nav args and emits it
 * only after observeScreenOnTicks emits. observeFragment goes through getSource, createSource,
 * createFragment and then createController, which returns null unless a subclass overrides it. The
 * other members are helpers for subclasses: sources that wait for sign-in or for the channel
 * count, and DalmeZoFragment builders for error, timeout and no-data cases that differ only in
 * channel id and AccidentType.
 */
package app.playback2;

import accident.view.AccidentType;
import accident.view.AccidentUtils;

import app.epg.EpgManager;
import app.epg.playback5.DalmeZoFragment;
import app.rx2.ObservableUtils;

import com.selnolix.model.playback.PlaybackEntryPoint;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import io.reactivex.Maybe;

import kotlin.jvm.internal.Intrinsics;

import observer.PlaybackControlFragment;

import observer.PlaybackScreenGate;

public abstract class ControllerResolver extends PlaybackScreenGate {
    // Uses an empty channel id when bit 1 of mask is set.
    public static DalmeZoFragment resolveTimeoutControllerDefault(ControllerResolver instance, String channelId, int mask, Object marker) {
        // Any non-null marker throws, so callers must pass null; with mask 0 the given channelId
        // is used as is.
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
        // Follows the same marker rule as the timeout bridge.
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
        // Uses the same fixed arguments as the other builders, and AccidentType.NoData is the only
        // thing that sets it apart.
        return DalmeZoFragment.Companion.newInstance(PlaybackEntryPoint.Null.INSTANCE, channelId, AccidentType.NoData, -1, -1L, false, null);
    }

    protected final DalmeZoFragment resolveNoDataController(String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        DalmeZoFragment controller = DalmeZoFragment.Companion.newInstance(PlaybackEntryPoint.Null.INSTANCE, channelId, AccidentType.Null, -1, -1L, false, null);
        // This path also shows a toast through AccidentUtils; the fragment is built first and
        // returned after the toast call.
        AccidentUtils.showToastDefaults$default(AccidentUtils.instance, null, 1, null);
        return controller;
    }

    /** The controller for these nav args, placed once the screen is on. */
    @Override
    public Maybe<PlaybackControlFragment<?, ?>> observeFragment(PlaybackNavArgs args) {
        Maybe<PlaybackControlFragment<?, ?>> source = getSource(args);
        // If the source completes empty, flatMap completes empty too; otherwise the fragment is
        // held and emitted in place of the screen-on result.
        return source.flatMap(fragment -> observeScreenOnTicks().map(tick -> fragment));
    }

    /** The routers that look things up before they can tell the controller override this. */
    public Maybe getSource(PlaybackNavArgs args) {
        return createSource(args);
    }

    public Maybe createSource(PlaybackNavArgs args) {
        // createFragment's result, which is null under the default createController, goes through
        // ObservableUtils.valueOrEmpty to become the Maybe.
        return ObservableUtils.valueOrEmpty(createFragment(args));
    }

    @Override
    protected PlaybackControlFragment<?, ?> createFragment(PlaybackNavArgs args) {
        return createController(args);
    }

    protected PlaybackControlFragment createController(PlaybackNavArgs args) {
        // Default for subclasses that do not choose a controller.
        return null;
    }

    /** Teleteka nav args, or null for any other kind. */
    protected final PlaybackNavArgs.Epg.Teleteka baseSource(PlaybackNavArgs args) {
        // Example: a Teleteka args object comes back cast, while any other PlaybackNavArgs
        // subtype, or null, gives null.
        return args instanceof PlaybackNavArgs.Epg.Teleteka ? (PlaybackNavArgs.Epg.Teleteka) args : null;
    }

    /** Emits once the user is signed in. */
    protected final Maybe playbackSource() {
        return observeLoggedIn();
    }

    /** Emits once the channel list is known. */
    protected final Maybe channelsSource() {
        return EpgManager.fetchChannelsCount();
    }

    protected final Maybe getDefaultSource() {
        // getDefaultSource and getFallbackSource are plain aliases of playbackSource and
        // channelsSource.
        return playbackSource();
    }

    protected final Maybe getFallbackSource() {
        return channelsSource();
    }

    /** The channel could not be played: the accident page, with a retry. */
    protected final DalmeZoFragment errorFragment(String channelId) {
        return DalmeZoFragment.Companion.newInstance(PlaybackEntryPoint.Null.INSTANCE, channelId, AccidentType.Accidental, -1, -1L, false, null);
    }

    protected final DalmeZoFragment timeoutFragment(String channelId) {
        // timeoutFragment, createNoDataController and createNoDataSource are plain aliases, and
        // the last two both show the toast.
        return resolveTimeoutController(channelId);
    }

    protected final DalmeZoFragment createNoDataController(String channelId) {
        return resolveNoDataController(channelId);
    }

    protected final DalmeZoFragment createNoDataSource(String channelId) {
        return resolveNoDataController(channelId);
    }

    /** Default-argument bridges: bit 1 of mask leaves the channel id out (empty). */
    public static DalmeZoFragment createTimeoutController$default(ControllerResolver instance, String channelId, int mask, Object marker) {
        // Delegates to resolveTimeoutControllerDefault, so a non-null marker throws here too.
        return resolveTimeoutControllerDefault(instance, channelId, mask, marker);
    }

    public static DalmeZoFragment createErrorController$default(ControllerResolver instance, String channelId, int mask, Object marker) {
        // Unlike the timeout bridge, this one does not check marker, and a null channelId also
        // becomes "" instead of reaching errorFragment.
        return instance.errorFragment((mask & 1) != 0 || channelId == null ? "" : channelId);
    }
}
