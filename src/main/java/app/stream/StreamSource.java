/*
 * Asset reference that adds a stream id, written as a streamId query parameter on the base
 * reference URI. The nested Factory builds instances from an AssetId, from separate fields, or by
 * parsing a URI. Parsing accepts only a URI that the base factory matches and that has a streamId
 * parameter, and returns the shared empty instance for any other URI. That empty instance has a
 * blank stream id, an empty asset id and the trailer flag off.
 */
package app.stream;

import android.net.Uri;

import app.asset2.AssetType;
import app.base2.AssetRef;
import app.base2.AssetUriKt;

import com.selnolix.model.AssetId;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class StreamSource extends AssetRef {
    public static final Factory factory = new Factory(null);
    /**
     * Must stay below the factory field: static fields initialise in order, so moving it above
     * would pass a null factory. Mask 4 forces the trailer flag false, while the empty stream id
     * is passed explicitly.
     */
    private static final StreamSource EMPTY = Factory.fromAssetWithDefaults(factory, "", AssetId.Companion.getEmpty(), false, 4, null);
    private String streamId = "";

    public static final StreamSource getEmpty() {
        return EMPTY;
    }

    @Override
    protected Uri.Builder buildUri() {
        // The parameter is appended even when the stream id is empty, so a URI built from this
        // keeps streamId present and can still pass isValidUri.
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("streamId", this.streamId);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    public final String getStreamId() {
        return this.streamId;
    }

    public final void setStreamId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.streamId = str;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        // Bit 0 of mask defaults the stream id to "", bit 2 defaults the trailer flag to false.
        public static StreamSource fromAssetWithDefaults(Factory factory, String streamId, AssetId assetId, boolean z, int mask, Object marker) {
            // Example: mask 5 ignores both streamId and z, so the result has the asset's id and
            // type, an empty stream id and the trailer flag off.
            return factory.fromAsset((mask & 1) != 0 ? "" : streamId, assetId, (mask & 4) != 0 ? false : z);
        }

        public final StreamSource fromUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            // Starts from the shared empty instance and replaces it only for a valid URI, so
            // invalid input never yields null.
            StreamSource create = StreamSource.EMPTY;
            if (isValidUri(uri)) {
                String assetIdOf = AssetUriKt.getAssetIdOf(uri);
                AssetType assetTypeOf = AssetUriKt.getAssetTypeOf(uri);
                String streamIdParameter = StreamUriKt.getStreamIdParameter(uri);
                // After isValidUri the parameter is present; the empty fallback only keeps the
                // value non-null.
                if (streamIdParameter == null) {
                    streamIdParameter = "";
                }
                create = create(streamIdParameter, assetIdOf, assetTypeOf, AssetUriKt.getTrailerOf(uri));
            }
            return create;
        }

        public final StreamSource fromAsset(String streamId, AssetId assetId, boolean z) {
            Intrinsics.checkNotNullParameter(streamId, "streamId");
            Intrinsics.checkNotNullParameter(assetId, "assetId");
            return create(streamId, assetId.getId(), assetId.getAssetType(), z);
        }

        /**
         * Always builds a new instance; the asset id, type and trailer setters are inherited from
         * AssetRef.
         */
        public final StreamSource create(String streamId, String assetId, AssetType assetType, boolean z) {
            Intrinsics.checkNotNullParameter(streamId, "streamId");
            Intrinsics.checkNotNullParameter(assetId, "assetId");
            Intrinsics.checkNotNullParameter(assetType, "assetType");
            StreamSource streamSource = new StreamSource();
            streamSource.setStreamId(streamId);
            streamSource.setAssetId(assetId);
            streamSource.setAssetType(assetType);
            streamSource.setTrailer(z);
            return streamSource;
        }

        public final StreamSource empty() {
            return StreamSource.getEmpty();
        }

        public final boolean isValidUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            // Both checks must hold; streamId may be empty, but it must be present.
            return AssetRef.FACTORY.matches(uri) && StreamUriKt.getStreamIdParameter(uri) != null;
        }

        private Factory() {
        }
    }
}
