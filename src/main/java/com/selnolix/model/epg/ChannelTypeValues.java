package com.selnolix.model.epg;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the ChannelType values for the lazily cached array.
final class ChannelTypeValues extends Lambda implements Function0 {
    /**
     * Stateless, so a single instance serves the lazy delegate.
     */
    public static final ChannelTypeValues instance = new ChannelTypeValues();

    ChannelTypeValues() {
        // Arity 0: the function takes no arguments.
        super(0);
    }

    @Override
    public final ChannelType[] invoke() {
        return ChannelType.values();
    }
}
