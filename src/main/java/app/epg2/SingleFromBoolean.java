/*
 * Passes the result of the favorites refresh check to EpgManager.watchFavoriteChannel. The
 * returned stream supplies the favorites list to createChannelListStream.
 */
package app.epg2;

import io.reactivex.ObservableSource;

import app.epg.EpgManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SingleFromBoolean extends Lambda implements Function1 {
    public static final SingleFromBoolean INSTANCE = new SingleFromBoolean();

    SingleFromBoolean() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return invoke((Boolean) value);
    }

    public final ObservableSource invoke(Boolean onlyFavorites) {
        Intrinsics.checkNotNullParameter(onlyFavorites, "it");
        return EpgManager.watchFavoriteChannel(onlyFavorites);
    }
}
