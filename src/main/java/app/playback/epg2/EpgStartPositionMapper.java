/*
 * Chooses the start position for one asset from the value taken off the presenter's position
 * subject; scheduleProgressSave flatMaps that value through this class.
 */
package app.playback.epg2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import com.selnolix.model.epg.EpgAsset;

final class EpgStartPositionMapper extends Lambda implements Function1 {

    final EpgAsset asset;
    final ObroBexPresenter presenter;

    EpgStartPositionMapper(EpgAsset asset, ObroBexPresenter presenter) {
        super(1);
        this.asset = asset;
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object value) {
        return selectSource((Long) value);
    }

    public final MaybeSource selectSource(Long it) {
        // For example, 30000 is kept as is, Long.MIN_VALUE loads the saved or scheduled start, and
        // -1 gives an empty Maybe.
        Intrinsics.checkNotNullParameter(it, "it");
        // Long.MIN_VALUE asks for the saved or scheduled start position
        return it >= 0 ? Maybe.just(it) : it == Long.MIN_VALUE ? ObroBexPresenter.startPositionOrDefaultFor(asset, presenter) : Maybe.empty();
    }
}
