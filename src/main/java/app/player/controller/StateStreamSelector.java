/*
 * Singleton one-argument function that maps a Player to its state stream; BasePlayerController
 * passes it to switchMap so the state follows whichever player is current. invoke casts its
 * argument to Player, so any other type fails with ClassCastException.
 */
package app.player.controller;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.ObservableSource;

import app.playback5.Player;

final class StateStreamSelector extends Lambda implements Function1 {
    public static final StateStreamSelector INSTANCE = new StateStreamSelector();

    StateStreamSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object player) {
        return selectState((Player) player);
    }

    public final ObservableSource selectState(Player it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.observeState();
    }
}
