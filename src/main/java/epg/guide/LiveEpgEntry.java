/*
 * EpgEntry subclass for live programs, built from the same four arguments. It repeats the null
 * checks after the super call and adds no behavior of its own.
 */
package epg.guide;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;

import kotlin.jvm.internal.Intrinsics;

public final class LiveEpgEntry extends EpgEntry {
    public LiveEpgEntry(EpgCategory category, EpgChannel epgChannel, EpgAsset asset, boolean bl) {
        super(category, epgChannel, asset, bl);
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(epgChannel, "channel");
        Intrinsics.checkNotNullParameter(asset, "epg");
    }
}
