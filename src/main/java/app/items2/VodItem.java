/*
 * Immutable value of a VOD asset and a position, compared and hashed on both fields.
 */
package app.items2;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.VodAsset;

public final class VodItem {
    private final VodAsset asset;

    private final long position;


    public final VodAsset getAsset() {
        return this.asset;
    }


    public final long getPosition() {
        return this.position;
    }


    public VodItem(VodAsset vodAsset, long position) {
        // Only the asset is checked. The position is accepted as it is, negative values included.
        Intrinsics.checkNotNullParameter(vodAsset, "asset");
        this.asset = vodAsset;
        this.position = position;


    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodItem)) {
            return false;
        }
        VodItem vodItem = (VodItem) obj;
        if (!Intrinsics.areEqual(this.asset, vodItem.asset) || this.position != vodItem.position) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The asset is hashed directly because it is never null. For example, position 0 adds
        // Long.hashCode(0) = 0.
        return (this.asset.hashCode() * 31) + Long.hashCode(this.position);
    }

    @Override
    public String toString() {
        return "VodItem(asset=" + this.asset + ", position=" + this.position + ")";
    }
}
