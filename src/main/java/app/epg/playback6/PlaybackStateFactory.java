/*
 * Bundles the completed flag, the current EPG asset and the next EPG asset into a Triple, in that
 * order. It is the three-way combiner whose output the presenter's next-program scheduler
 * destructures.
 */
package app.epg.playback6;

import kotlin.Triple;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;

final class PlaybackStateFactory extends Lambda implements Function3 {
    public static final PlaybackStateFactory INSTANCE = new PlaybackStateFactory();

    PlaybackStateFactory() {
        super(3);
    }

    /**
     * Each argument is null-checked, so combineLatest fails rather than emitting a partial state.
     */
    public final Triple create(Boolean completed, EpgAsset currentAsset, EpgBaseAsset nextAsset) {
        Intrinsics.checkNotNullParameter(completed, "completed");
        Intrinsics.checkNotNullParameter(currentAsset, "currentAsset");
        Intrinsics.checkNotNullParameter(nextAsset, "nextAsset");
        return new Triple(completed, currentAsset, nextAsset);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        return create((Boolean) o, (EpgAsset) o1, (EpgBaseAsset) o2);
    }
}
