/*
 * Immutable value holding an EPG configuration together with a current and a live asset, all three
 * required to be non-null. Equality and hash use all three fields, so two instances with equal
 * parts compare equal.
 */
package epg.guide;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgConfig;

import kotlin.jvm.internal.Intrinsics;

public final class EpgFetchData {
    private final EpgConfig config;
    private final EpgAsset current;
    private final EpgAsset live;

    public EpgFetchData(EpgConfig config, EpgAsset current, EpgAsset live) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(current, "current");
        Intrinsics.checkNotNullParameter(live, "live");
        this.config = config;
        this.current = current;
        this.live = live;
    }

    public final EpgConfig getConfig() {
        return this.config;
    }

    public final EpgAsset getCurrent() {
        return this.current;
    }

    public final EpgAsset getLive() {
        return this.live;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpgFetchData)) {
            return false;
        }
        EpgFetchData epgFetchData = (EpgFetchData) obj;
        if (!Intrinsics.areEqual(this.config, epgFetchData.config)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.current, epgFetchData.current)) {
            return false;
        }
        return Intrinsics.areEqual(this.live, epgFetchData.live);
    }

    public int hashCode() {
        // Combines the three hashes with factor 31 in field order, using the same fields as equals
        // so the two stay consistent.
        return (((this.config.hashCode() * 31) + this.current.hashCode()) * 31) + this.live.hashCode();
    }

    public String toString() {
        return "EpgFetchData(config=" + this.config + ", current=" + this.current + ", live=" + this.live + ")";
    }
}
