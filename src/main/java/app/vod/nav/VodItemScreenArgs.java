/*
 * Carries VOD navigation arguments into the item screen, together with a fixed screen
 * configuration built once per instance.
 */
package app.vod.nav;

import kotlin.jvm.internal.Intrinsics;

import itemscreen.ItemScreenArgs;
import itemscreen.ItemScreenConfig;

import com.torrovo.navigation.asset.VodItemNavArgs;

public final class VodItemScreenArgs implements ItemScreenArgs {
    private final ItemScreenConfig config;
    private final VodItemNavArgs args;

    public VodItemScreenArgs(final VodItemNavArgs args) {
        super();

        this.config = new ItemScreenConfig(false, false, false, null, 15, null);

        // A null args value throws here, after the config has already been built.
        Intrinsics.checkNotNullParameter(args, "args");

        this.args = args;
    }

    @Override
    public ItemScreenConfig getConfig() {
        return this.config;
    }

    @Override
    public VodItemNavArgs getArgs() {
        return this.args;
    }
}
