/*
 * Turns a SeekStep into the string saved under "seek_step" by calling toString. AppSettings pairs
 * it with SeekStepParser, so the round trip holds only while toString yields a name that valueOf
 * accepts.
 */
package app.prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.playback.action.SeekStep;

final class SeekStepNamer extends FunctionReferenceImpl implements Function1 {
    public static final SeekStepNamer INSTANCE = new SeekStepNamer();

    SeekStepNamer() {
        super(1, SeekStep.class, "toString", "toString()Ljava/lang/String;", 0);
    }

    @Override
    public Object invoke(Object value) {
        return invoke((SeekStep) value);
    }

    public final String invoke(SeekStep seekStep) {
        Intrinsics.checkNotNullParameter(seekStep, "p0");
        return seekStep.toString();
    }
}
