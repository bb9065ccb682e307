/*
 * Subclasses supply a fresh screen through the no-argument createFragment and name its class
 * through observeState. createScreen, and createFragment with a Bundle, which delegates to it,
 * passes that new instance to FragmentKt.withArguments with an ArgsBundleWriter that copies the
 * given args into its arguments.
 */
package app.base3;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import app.ext.FragmentKt;

public abstract class ScreenFactory {
    /** The class of the screen this factory creates. */
    public abstract kotlin.reflect.KClass<?> observeState();

    public final kotlin.reflect.KClass<?> fragmentClass() {
        return observeState();
    }

    public final BaseViewModel createFragment(Bundle args) {
        return createScreen(args);
    }

    public final BaseViewModel createScreen(Bundle args) {
        Intrinsics.checkNotNullParameter(args, "args");
        return (BaseViewModel) FragmentKt.withArguments(createFragment(), new ArgsBundleWriter(args));
    }

    protected abstract BaseViewModel createFragment();
}
