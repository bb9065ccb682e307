/*
 * Treats a VOD asset as available only when it exists and is free; a null asset counts as
 * unavailable.
 */
package app.vod4;

import com.selnolix.model.vod.VodAssetDbo;

public abstract class VodItemChecks {
    public static final boolean isAvailable(VodAssetDbo asset) {
        return checkAvailable(asset);
    }

    private static final boolean checkAvailable(VodAssetDbo asset) {
        return (asset != null) && asset.isFree();
    }
}
