/*
 * Singleton one-argument function that maps a Player to its event stream; BasePlayerController
 * passes it to switchMap so events follow whichever player is current. invoke casts its argument
 * to Player, so any other type fails with ClassCastException.
 */
package app.player.controller;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.ObservableSource;

import app.playback5.Player;

final class EventStreamSelector extends Lambda implements Function1 {
    public static final EventStreamSelector INSTANCE = new EventStreamSelector();

    EventStreamSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object player) {
        return selectEvents((Player) player);
    }

    public final ObservableSource selectEvents(Player it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.observeEvents();
    }
}
