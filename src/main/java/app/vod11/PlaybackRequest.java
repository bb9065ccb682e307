/*
 * Describes a request to play an asset from a given URL, stored as a ref URI that adds a
 * playbackUrl key to the asset keys of AssetRef. Requests come from three paths that all end in
 * Companion.create: fromAsset splits an AssetId into id and type, fromUri reads the keys back from
 * a URI, and the $default helpers fill omitted arguments. create builds the object with the
 * no-argument constructor and then calls setters, so the asset fields come from AssetRef setters
 * rather than a constructor. A URI that is not a ref URI with a playbackUrl key maps to the shared
 * EMPTY request.
 */
package app.vod11;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import app.asset2.AssetType;
import app.base2.AssetRef;
import app.base2.AssetUriKt;

import com.selnolix.model.AssetId;

public final class PlaybackRequest extends AssetRef {

    /**
     * Mutable, unlike the final fields of the VodRequest family; it starts as "" and is reassigned
     * through setPlaybackUrl.
     */
    private String playbackUrl;

    public static final Companion Companion = new Companion(null);

    /**
     * Mask 4 sets only the trailer default, so this is fromAsset("", the empty AssetId, false);
     * playbackUrl is passed as "" explicitly, not through mask bit 1.
     */
    private static final PlaybackRequest EMPTY = Companion.fromAssetDefaults$default(Companion, "", AssetId.factory.empty(), false, 4, null);

    public static final PlaybackRequest empty() {
        return EMPTY;
    }

    public PlaybackRequest() {
        this.playbackUrl = "";
    }

    // The static forms that Kotlin callers use.
    public static PlaybackRequest fromUriString(String uri) {
        return Companion.fromUriString(uri);
    }

    public static PlaybackRequest fromAsset(String playbackUrl, AssetId assetId, boolean trailer) {
        return Companion.fromAsset(playbackUrl, assetId, trailer);
    }

    public static PlaybackRequest fromAsset(String playbackUrl, AssetId assetId) {
        return Companion.fromAsset(playbackUrl, assetId, false);
    }

    /** Whether the uri is a playback ref, one that carries a playbackUrl. */
    public static boolean isPlaybackUri(Uri uri) {
        return Companion.isPlaybackUri(uri);
    }

    /**
     * Judged only by the asset id string, so a request with a playbackUrl but an id of length zero
     * still counts as empty.
     */
    public final boolean isEmpty() {
        return getAssetId().length() == 0;
    }

    public final String getPlaybackUrl() {
        return this.playbackUrl;
    }

    public final void setPlaybackUrl(String playbackUrl) {
        Intrinsics.checkNotNullParameter(playbackUrl, "<set-?>");
        this.playbackUrl = playbackUrl;
    }

    @Override // app.base2.AssetRef
    protected Uri.Builder buildUri() {
        // Adds playbackUrl after whatever keys AssetRef.buildUri writes; Uri.Builder encodes the
        // value, so a full URL with its own ? and & fits in one parameter.
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("playbackUrl", this.playbackUrl);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Mask bit 1 defaults playbackUrl to "" and bit 4 defaults trailer to false; assetId has
         * no default, so it must always be given.
         */
        public static /* synthetic */ PlaybackRequest fromAssetDefaults$default(Companion companion, String playbackUrl, AssetId assetId, boolean trailer, int mask, Object handler) {
            if ((mask & 1) != 0) {
                playbackUrl = "";
            }
            if ((mask & 4) != 0) {
                trailer = false;
            }
            return companion.fromAsset(playbackUrl, assetId, trailer);
        }

        /**
         * Mask bit 1 defaults playbackUrl to "" and bit 8 defaults trailer to false; assetId and
         * assetType must be given, and the call goes straight to create.
         */
        public static /* synthetic */ PlaybackRequest fromIdDefaults$default(Companion companion, String playbackUrl, String assetId, AssetType assetType, boolean trailer, int mask, Object handler) {
            if ((mask & 1) != 0) {
                playbackUrl = "";
            }
            if ((mask & 8) != 0) {
                trailer = false;
            }
            return companion.create(playbackUrl, assetId, assetType, trailer);
        }

        public final boolean isPlaybackUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            // Only presence of the key is tested: a ref URI with playbackUrl= and no value still
            // passes, because getQueryParameter returns "" and not null.
            return AssetRef.FACTORY.isRefUri(uri) && PlaybackUrlUriKt.getPlaybackUrlFromUri(uri) != null;
        }

        public final PlaybackRequest fromUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            if (!isPlaybackUri(uri)) {
                return empty();
            }
            // Reached only after isPlaybackUri has passed, so the id, type and trailer come from a
            // URI already accepted as a ref URI.
            String assetIdOf = AssetUriKt.assetIdOf(uri);
            AssetType assetTypeOf = AssetUriKt.assetTypeOf(uri);
            String playbackUrlFromUri = PlaybackUrlUriKt.getPlaybackUrlFromUri(uri);
            // isPlaybackUri has just proved the key exists, so this "" fallback only satisfies the
            // non-null parameter of create.
            if (playbackUrlFromUri == null) {
                playbackUrlFromUri = "";
            }
            return create(playbackUrlFromUri, assetIdOf, assetTypeOf, AssetUriKt.trailerOf(uri));
        }

        public final PlaybackRequest fromUriString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri parse = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return fromUri(parse);
        }

        /**
         * The AssetId is split into its id string and type, so the request keeps no reference to
         * the AssetId object itself.
         */
        public final PlaybackRequest fromAsset(String playbackUrl, AssetId assetId, boolean trailer) {
            Intrinsics.checkNotNullParameter(playbackUrl, "playbackUrl");
            Intrinsics.checkNotNullParameter(assetId, "assetId");
            return create(playbackUrl, assetId.getId(), assetId.getAssetType(), trailer);
        }

        /**
         * Every factory path ends here, and each call returns a new instance, unlike empty(),
         * which returns the shared EMPTY.
         */
        public final PlaybackRequest create(String playbackUrl, String assetId, AssetType assetType, boolean trailer) {
            Intrinsics.checkNotNullParameter(playbackUrl, "playbackUrl");
            Intrinsics.checkNotNullParameter(assetId, "assetId");
            Intrinsics.checkNotNullParameter(assetType, "assetType");
            // The no-argument constructor leaves playbackUrl as "", and the setters below then
            // overwrite it and fill in the AssetRef fields.
            PlaybackRequest playbackRequest = new PlaybackRequest();
            playbackRequest.setPlaybackUrl(playbackUrl);
            playbackRequest.setAssetId(assetId);
            playbackRequest.setAssetType(assetType);
            playbackRequest.setTrailer(trailer);
            return playbackRequest;
        }

        public final PlaybackRequest empty() {
            return PlaybackRequest.empty();
        }
    }
}
