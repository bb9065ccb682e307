/*
 * Holds a VOD asset together with a long position as an immutable pair, with value-based equals,
 * hashCode and toString.
 */
package app.vod11;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.VodAssetDbo;

public final class VodBySeasonRequest {

    private final VodAssetDbo asset;
    private final long position;

    public VodBySeasonRequest(VodAssetDbo asset, long position) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        this.asset = asset;
        this.position = position;
    }

    public final VodAssetDbo getAsset() {
        return this.asset;
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Two requests are equal when their assets are equal by equals and their positions match
     * exactly.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodBySeasonRequest)) {
            return false;
        }
        VodBySeasonRequest vodBySeasonRequest = (VodBySeasonRequest) other;
        if (!Intrinsics.areEqual(this.asset, vodBySeasonRequest.asset)) {
            return false;
        }
        return this.position == vodBySeasonRequest.position;
    }

    public int hashCode() {
        // Combines both fields as asset.hashCode() * 31 + Long.hashCode(position), so equal
        // requests hash alike, as equals requires.
        return (this.asset.hashCode() * 31) + Long.hashCode(this.position);
    }

    public String toString() {
        return "VodBySeasonRequest(asset=" + this.asset + ", position=" + this.position + ')';
    }
}
