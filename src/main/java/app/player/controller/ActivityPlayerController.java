/*
 * Gives the base controller a single player factory bound to the given activity, so every open, ad
 * config, URL load and release goes through that one factory.
 */
package app.player.controller;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import factories.ActivityPlayerFactory;

import android.app.Activity;

import java.util.List;

public final class ActivityPlayerController extends BasePlayerController {
    private final List players;

    public ActivityPlayerController(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.players = CollectionsKt.listOf(new ActivityPlayerFactory(activity));
    }

    @Override
    protected List getPlayers() {
        return this.players;
    }
}
