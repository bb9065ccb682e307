/*
 * Turns the saved "seek_step" string back into a SeekStep through SeekStep.valueOf. The untyped
 * invoke casts to String, so a non-string input throws ClassCastException, and a null throws
 * before valueOf runs.
 */
package app.prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.playback.action.SeekStep;

final class SeekStepParser extends FunctionReferenceImpl implements Function1 {
    public static final SeekStepParser INSTANCE = new SeekStepParser();

    SeekStepParser() {
        super(1, SeekStep.class, "valueOf", "valueOf(Ljava/lang/String;)Lcom/torrovo/model/PlaybackSeekStep;", 0);
    }

    @Override
    public Object invoke(Object value) {
        return invoke((String) value);
    }

    public final SeekStep invoke(String value) {
        Intrinsics.checkNotNullParameter(value, "p0");
        return SeekStep.valueOf(value);
    }
}
