/*
 * Supplies the private SharedPreferences file that stores track choices, taken from the app-wide
 * context; TrackPreferences wraps this zero-argument function in a lazy.
 */
package playback.tracks;

import android.content.Context;
import android.content.SharedPreferences;

import app.ext.ContextKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrefsProvider extends Lambda implements Function0 {

    public static final PrefsProvider INSTANCE = new PrefsProvider();

    PrefsProvider() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }

    /**
     * The lazy in TrackPreferences calls this only once.
     */
    @Override
    public final SharedPreferences invoke() {
        return ContextKt.getApp().getSharedPreferences("playback_track_prefs", Context.MODE_PRIVATE);
    }
}
