package app.base2;

import android.net.Uri;
import app.asset2.AssetType;
import com.selnolix.model.AssetId;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class AssetRef {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Declared after FACTORY so the factory already exists when this runs during class
     * initialization. Both empty() and Factory.empty() return this one instance.
     */
    private static final AssetRef EMPTY = FACTORY.ofAsset(AssetId.factory.empty(), false);
    private boolean trailer;
    private String assetId = "";
    private AssetType assetType = AssetType.Unknown;

    /**
     * 返回 ref://xxxx 形式的Uri构建器
     */
    protected Uri.Builder buildUri() {
        // The authority carries the enum constant's name, which AssetUriKt.assetTypeOf maps back
        // through AssetType.fromName.
        Uri.Builder builder = new Uri.Builder().scheme("ref").authority(assetType.name())
                .appendQueryParameter("trailer", String.valueOf(trailer))
                .appendQueryParameter("assetId", assetId);
        return builder;
    }

    public final String getAssetId() {
        return assetId;
    }

    public final AssetType getAssetType() {
        return assetType;
    }

    public final boolean getTrailer() {
        return trailer;
    }

    public final void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public final void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public final void setTrailer(boolean trailer) {
        this.trailer = trailer;
    }

    @Override
    public String toString() {
        String uri = buildUri().toString();
        return uri;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker argument is ignored; FACTORY passes null here.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AssetRef fromUri(Uri uri) {
            // A Uri with another scheme, or with no scheme, yields the shared empty instance, so
            // the result is never null.
            return isRefUri(uri) ? create(AssetUriKt.assetIdOf(uri), AssetUriKt.assetTypeOf(uri), AssetUriKt.trailerOf(uri)) : empty();
        }

        public final AssetRef ofAsset(AssetId assetId, boolean isTrailer) {
            // Takes both the id and the type from the AssetId.
            return create(assetId.getId(), assetId.getAssetType(), isTrailer);
        }

        public final AssetRef fromString(String uri) {
            return fromUri(Uri.parse(uri));
        }

        public final AssetRef create(String assetId, AssetType assetType, boolean isTrailer) {
            AssetRef ref = new AssetRef();
            ref.setAssetId(assetId);
            ref.setAssetType(assetType);
            ref.setTrailer(isTrailer);
            return ref;
        }

        public final AssetRef empty() {
            return AssetRef.empty();
        }

        public final boolean isRefUri(Uri uri) {
            // The comparison is exact and case-sensitive, and a null scheme gives false.
            return "ref".equals(uri.getScheme());
        }
    }

    public static AssetRef empty() {
        return EMPTY;
    }
}
