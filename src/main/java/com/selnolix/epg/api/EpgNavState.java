/*
 * Navigation states for EPG screens, one subclass for each screen, each holding its required
 * non-null arguments and returning them from getArgs. Each instance builds its own NavOptions when
 * it is constructed, and getOptions returns that same object every time.
 */
package com.selnolix.epg.api;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import navigation2.NavOptions;
import navigation2.NavState;

public abstract class EpgNavState implements NavState {
    private final NavOptions defaultState;

    /**
     * The private no-argument constructor stays hidden, and the nested subclasses reach it through
     * this public one by passing null.
     */
    public /* synthetic */ EpgNavState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    private EpgNavState() {
        this.defaultState = new NavOptions(false, false, false, null, 15, null);
    }

    @Override
    public NavOptions getOptions() {
        return this.defaultState;
    }

    public static final class EpisodesNavState extends EpgNavState {
        private final EpgNavArgs.Episodes argument;

        public EpisodesNavState(EpgNavArgs.Episodes episodes) {
            super(null);
            // Intrinsics throws when the arguments are null, naming the parameter "args".
            Intrinsics.checkNotNullParameter(episodes, "args");
            this.argument = episodes;
        }

        @Override
        public EpgNavArgs.Episodes getArgs() {
            return this.argument;
        }
    }

    public static final class InfoNavState extends EpgNavState {
        private final EpgNavArgs.Info argument;

        public InfoNavState(EpgNavArgs.Info info) {
            super(null);
            // Throws if info is null, so getArgs never returns null.
            Intrinsics.checkNotNullParameter(info, "args");
            this.argument = info;
        }

        @Override
        public EpgNavArgs.Info getArgs() {
            return this.argument;
        }
    }
}
