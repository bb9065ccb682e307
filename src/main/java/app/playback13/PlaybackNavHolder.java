/*
 * Holds the navigation arguments for a playback screen, fixed at construction, together with a
 * CatchupSettings state that applyOptions and setState overwrite; the Kotlin null checks make a
 * null argument to the constructor or to setState throw.
 */
package app.playback13;

import app.navigation2.CatchupSettings;
import app.navigation2.NavHolder;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import kotlin.jvm.internal.Intrinsics;

public class PlaybackNavHolder implements NavHolder {
    private final PlaybackNavArgs args;

    private CatchupSettings state;

    public PlaybackNavHolder(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        this.args = args;
        // The state starts as a CatchupSettings built from fixed defaults, so getState has a value
        // before any setState call.
        this.state = new CatchupSettings(false, false, false, null, 14, null);
    }

    @Override
    public CatchupSettings getState() {
        return this.state;
    }

    @Override
    public PlaybackNavArgs getArgs() {
        return this.args;
    }

    /** Replaces the options the screen is shown with. */
    public void applyOptions(CatchupSettings options) {
        setState(options);
    }

    public void setState(CatchupSettings catchupSettings) {
        Intrinsics.checkNotNullParameter(catchupSettings, "<set-?>");
        this.state = catchupSettings;
    }
}
