/*
 * Extension helpers on AssetId. One builds a ref-scheme URI whose authority is the asset type name
 * and whose single path segment is the id. The others decide whether the id is non-empty and
 * whether the asset's type keeps watch progress.
 */
package app.asset2;

import android.net.Uri;

import com.selnolix.model.AssetId;

import kotlin.jvm.internal.Intrinsics;

public abstract class AssetRefKt {
    public static final String toRefString(AssetId assetId) {
        Intrinsics.checkNotNullParameter(assetId, "<this>");
        String uri = toRefUri(assetId).toString();
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        return uri;
    }

    public static final Uri.Builder toRefUri(AssetId assetId) {
        Intrinsics.checkNotNullParameter(assetId, "<this>");
        Uri.Builder appendPath = new Uri.Builder().scheme("ref").authority(assetId.getAssetType().name()).appendPath(assetId.getId());
        Intrinsics.checkNotNullExpressionValue(appendPath, "appendPath(...)");
        return appendPath;
    }

    public static final boolean hasId(AssetId assetId) {
        Intrinsics.checkNotNullParameter(assetId, "<this>");
        // An empty id counts as no id, which makes supportsProgress reject the asset.
        return assetId.getId().length() > 0;
    }

    /** Programmes and VOD titles keep how far they were watched; other assets do not. */
    public static final boolean supportsProgress(AssetId assetId) {
        Intrinsics.checkNotNullParameter(assetId, "<this>");
        AssetType type = assetId.getAssetType();
        // EpgChannel and EpgCategory are also in the Epg group but do not pass; every Vod-group
        // type passes.
        return hasId(assetId) && (type == AssetType.EpgAsset || type.getGroup() == AssetGroup.Vod);
    }
}
