/*
 * Yields the fragment's arguments bundle, or a fresh empty Bundle when the fragment has none, so
 * callers never receive null.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/** The screen's arguments, for its navigation arguments (none given: an empty set). */
public final class ArgumentsProducer implements Function0<Bundle> {
    private final int slot;
    private final Fragment fragment;

    public ArgumentsProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public Bundle invoke() {
        Bundle arguments = fragment.getArguments();
        // A new empty Bundle is made on each such call; nothing is cached between calls.
        return arguments == null ? new Bundle() : arguments;
    }
}
