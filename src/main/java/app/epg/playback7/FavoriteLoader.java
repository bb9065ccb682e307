/*
 * Kotlin Function1 singleton used in the favorite factory's flatMap: given an EPG asset, it asks
 * EpgManager whether the asset's channel is a favorite and emits the asset paired with that flag.
 */
package app.epg.playback7;

import io.reactivex.MaybeSource;
import io.reactivex.Single;

import app.epg.EpgManager;

import com.selnolix.model.epg.EpgAsset;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FavoriteLoader extends Lambda implements Function1 {
    public static final FavoriteLoader INSTANCE = new FavoriteLoader();

    FavoriteLoader() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // The argument is cast to EpgAsset, so any other type fails with a ClassCastException.
        return loadFavorite((EpgAsset) value);
    }

    // Pairs the asset with the favorite flag of its channel
    public final MaybeSource loadFavorite(EpgAsset epg) {
        Intrinsics.checkNotNullParameter(epg, "epg");
        Single isChannelFavorite = EpgManager.isChannelFavorite(epg.getChannelId());
        final Function1<Boolean, Pair<EpgAsset, Boolean>> pairWithAsset = new Function1<Boolean, Pair<EpgAsset, Boolean>>() {
            @Override
            public Pair<EpgAsset, Boolean> invoke(Boolean it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return TuplesKt.to(epg, it);
            }
        };

        // The Single becomes a Maybe to fit the Maybe flatMap; an error from the lookup passes
        // through unchanged.
        return isChannelFavorite.map( o -> { return pairWithAsset.invoke((Boolean) o); } ).toMaybe();
    }
}
