/*
 * Describes a VOD tag request bound to a user profile and converts it to and from a URI. buildUri
 * adds the profile id as a profile_id query parameter on top of the parent's URI. Factory.parse
 * reads the id, tag and profile_id back from a reference URI. Any URI that does not match this
 * service gets one shared empty instance.
 */
package app.vod.data;

import android.net.Uri;

import app.vod11.TagRequest;
import app.vod11.VodUriKt;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileVodTag extends TagRequest {
    public static final Factory FACTORY = new Factory(null);

    /**
     * Mask 7 sets bits 1, 2 and 4, so id, tag and profileId all default to the empty string.
     */
    private static final ProfileVodTag EMPTY = new ProfileVodTag(null, null, null, 7, null);

    private final String profileId;
    private final boolean mainRecommendations;

    public ProfileVodTag(String id, String tag, String profileId) {
        super(CmsVodServiceTag.Companion.getGarnevex(), id, tag);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        this.profileId = profileId;
        // True only for the exact tag main_recommendations; it is computed once here.
        this.mainRecommendations = Intrinsics.areEqual(tag, "main_recommendations");
    }

    public ProfileVodTag(String id, String tag, String profileId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each mask bit replaces one argument with the empty string: bit 1 the id, bit 2 the tag,
        // bit 4 the profile id. For example, mask 5 keeps only the passed tag.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : tag, (mask & 4) != 0 ? "" : profileId);
    }

    @Override
    protected Uri.Builder buildUri() {
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("profile_id", this.profileId);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    public final String getProfileId() {
        return this.profileId;
    }

    public final boolean isMainRecommendations() {
        return this.mainRecommendations;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ProfileVodTag parseString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri uri2 = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(uri2, "parse(...)");
            return parse(uri2);
        }

        public final ProfileVodTag parse(Uri uri) {
            // A URI that is not a reference URI, or whose service tag differs from the one this
            // class uses, yields the shared EMPTY instance, not a new object.
            if (!VodUriKt.isRefUri(uri) || !Intrinsics.areEqual(VodUriKt.getServiceTagFromUri(uri), CmsVodServiceTag.Companion.getGarnevex())) {
                return empty();
            }
            String id = VodUriKt.getIdFromUri(uri);
            String queryParameter = uri.getQueryParameter("tag");
            // Missing tag or profile_id parameters become empty strings; for example, a URI with
            // tag=main_recommendations and no profile_id gives profileId "" and
            // isMainRecommendations true.
            if (queryParameter == null) {
                queryParameter = "";
            }
            String queryParameter2 = uri.getQueryParameter("profile_id");
            return new ProfileVodTag(id, queryParameter, queryParameter2 != null ? queryParameter2 : "");
        }

        public final ProfileVodTag empty() {
            return EMPTY;
        }
    }
}
