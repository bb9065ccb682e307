/*
 * Describes endpoint calls as immutable values: HTTP method, a config key plus fallback for the
 * host authority, a path, whether authentication is needed, a tag and fixed params. Each Presets
 * subclass holds one shared INSTANCE built through the mask constructor, so only the arguments
 * that differ from the defaults are spelled out. PRESETS, RequestPresets and Ivi expose some of
 * those singletons under other names. hasBody is fixed at construction from the method, so callers
 * can read it instead of comparing method strings.
 */
package api.request;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public class ApiRequest {
    /**
     * Built through the marker constructor, which only delegates to the private no-argument one.
     */
    public static final Presets PRESETS = new Presets(null);
    private final String authorityConfigKey;
    private final String authorityFallback;
    private final boolean authenticated;
    private final String method;
    private final Map params;
    private final String path;
    private final String tag;

    /**
     * Every reference argument is checked for null before any field is set, so a null throws and
     * no partial instance exists; authenticated is primitive and needs no check.
     */
    public ApiRequest(String method, String authorityConfigKey, String authorityFallback, String path, boolean authenticated, String tag, Map params) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(authorityConfigKey, "authorityConfigKey");
        Intrinsics.checkNotNullParameter(authorityFallback, "authorityFallback");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(params, "params");
        this.method = method;
        this.authorityConfigKey = authorityConfigKey;
        this.authorityFallback = authorityFallback;
        this.path = path;
        this.authenticated = authenticated;
        this.tag = tag;
        this.params = params;
        // Exact, case-sensitive match: only "POST" and "PUT" give true, so "post", "PATCH" and the
        // default "GET" all give false.
        this.hasBody = Intrinsics.areEqual(this.method, "POST") || Intrinsics.areEqual(this.method, "PUT");
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public ApiRequest(String method, String authorityConfigKey, String authorityFallback, String path, boolean authenticated, String tag, Map params, int mask, DefaultConstructorMarker marker) {
        // Bits read are 1 method, 2 authorityConfigKey, 4 authorityFallback, 16 authenticated, 32
        // tag, 64 params; bit 8 is never read, so path is always taken as passed. Example: 119 =
        // 1+2+4+16+32+64 defaults everything but path, giving an unauthenticated GET on
        // base_authority with an empty tag and empty params.
        this((mask & 1) != 0 ? "GET" : method, (mask & 2) != 0 ? "base_authority" : authorityConfigKey, (mask & 4) != 0 ? "api.ivi.ru" : authorityFallback, path, (mask & 16) != 0 ? false : authenticated, (mask & 32) != 0 ? "" : tag, (mask & 64) != 0 ? MapsKt.emptyMap() : params);
    }

    public final String getAuthorityConfigKey() {
        return this.authorityConfigKey;
    }

    public final String getAuthorityFallback() {
        return this.authorityFallback;
    }

    public final String getMethod() {
        return this.method;
    }

    public final Map getParams() {
        return this.params;
    }

    public final boolean getAuthenticated() {
        return this.authenticated;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Declared below the getters but assigned in the main constructor, which the mask constructor
     * also reaches, so every instance has it set.
     */
    private final boolean hasBody;

    public final boolean getHasBody() {
        return this.hasBody;
    }

    public static final class Presets {
        // The presets under the names callers reach them by through PRESETS.
        public final ApiRequest Categories = CategoriesRequest.INSTANCE;

        public Presets(DefaultConstructorMarker marker) {
            this();
        }

        private Presets() {
        }

        public static final class VerimatrixLoginRequest extends ApiRequest {
            public static final VerimatrixLoginRequest INSTANCE = new VerimatrixLoginRequest();

            private VerimatrixLoginRequest() {
                // Mask 119 defaults every argument but the path, so this is an unauthenticated GET
                // without body.
                super(null, null, null, "mobileapi/user/login/verimatrix/v7", false, null, null, 119, null);
            }
        }

        public static final class WhoAmIRequest extends ApiRequest {
            public static final WhoAmIRequest INSTANCE = new WhoAmIRequest();

            private WhoAmIRequest() {
                super(null, null, null, "mobileapi/geocheck/whoami/v7", false, null, null, 119, null);
            }
        }

        public static final class AddFavouriteRequest extends ApiRequest {
            public static final AddFavouriteRequest INSTANCE = new AddFavouriteRequest();

            private AddFavouriteRequest() {
                // Mask 102 = 2+4+32+64 keeps the given POST and authenticated = true and defaults
                // the authority key, fallback, tag and params; the path keeps {asset_type} as
                // literal text.
                super("POST", null, null, "mobileapi/{asset_type}/favourite/v7/add", true, null, null, 102, null);
            }
        }

        public static final class ContentTimeLogRequest extends ApiRequest {
            public static final ContentTimeLogRequest INSTANCE = new ContentTimeLogRequest();

            private ContentTimeLogRequest() {
                // Mask 112 = 16+32+64 keeps POST and this preset's own authority key and fallback,
                // so it differs from the other presets in authority; it is unauthenticated, with
                // empty tag and params, and hasBody is true.
                super("POST", "logging_authority", "l.ivi.ru", "logger/content/time", false, null, null, 112, null);
            }
        }

        public static final class FavouritesRequest extends ApiRequest {
            public static final FavouritesRequest INSTANCE = new FavouritesRequest();

            private FavouritesRequest() {
                // Same mask 119 as the other GET presets; only the path differs.
                super(null, null, null, "mobileapi/user/favourites/v7", false, null, null, 119, null);
            }
        }

        public static final class VideoFromCompilationRequest extends ApiRequest {
            public static final VideoFromCompilationRequest INSTANCE = new VideoFromCompilationRequest();

            private VideoFromCompilationRequest() {
                super(null, null, null, "mobileapi/videofromcompilation/v7", false, null, null, 119, null);
            }
        }

        public static final class CategoriesRequest extends ApiRequest {
            public static final CategoriesRequest INSTANCE = new CategoriesRequest();

            private CategoriesRequest() {
                super(null, null, null, "mobileapi/categories/v7", false, null, null, 119, null);
            }
        }

        public static final class RecommendationRequest extends ApiRequest {
            public static final RecommendationRequest INSTANCE = new RecommendationRequest();

            private RecommendationRequest() {
                super(null, null, null, "mobileapi/hydra/get/recommendation/v7", false, null, null, 119, null);
            }
        }

        public static final class UnfinishedVideoRequest extends ApiRequest {
            public static final UnfinishedVideoRequest INSTANCE = new UnfinishedVideoRequest();

            private UnfinishedVideoRequest() {
                super(null, null, null, "mobileapi/unfinished/video/v7", false, null, null, 119, null);
            }
        }

        public static final class LightRequest extends ApiRequest {
            public static final LightRequest INSTANCE = new LightRequest();

            private LightRequest() {
                // Mask 118 = 2+4+16+32+64 leaves only bit 1 clear, so the given POST is kept and
                // everything but the path is defaulted.
                super("POST", null, null, "light/", false, null, null, 118, null);
            }
        }

        public static final class DeleteFavouriteRequest extends ApiRequest {
            public static final DeleteFavouriteRequest INSTANCE = new DeleteFavouriteRequest();

            private DeleteFavouriteRequest() {
                // Same mask 102 as AddFavouriteRequest, so it is also an authenticated POST; only
                // the path differs.
                super("POST", null, null, "mobileapi/{asset_type}/favourite/v7/delete", true, null, null, 102, null);
            }
        }

        public static final class SearchRequest extends ApiRequest {
            public static final SearchRequest INSTANCE = new SearchRequest();

            private SearchRequest() {
                super(null, null, null, "mobileapi/search/v7", false, null, null, 119, null);
            }
        }
    }

    /** The presets under the names the favourite and search clients use. */
    public static final class RequestPresets {
        /**
         * Each field refers to the same singleton as its Presets class, so an == comparison with
         * that INSTANCE holds.
         */
        public static final ApiRequest Favourites = Presets.FavouritesRequest.INSTANCE;
        public static final ApiRequest AddFavourite = Presets.AddFavouriteRequest.INSTANCE;
        public static final ApiRequest DeleteFavourite = Presets.DeleteFavouriteRequest.INSTANCE;
        public static final ApiRequest Search = Presets.SearchRequest.INSTANCE;

        /**
         * Only the static fields are meant for use, so no instance is ever created.
         */
        private RequestPresets() {
        }
    }

    /** The presets under the names the episode clients use. */
    public static final class Ivi {
        public static final ApiRequest VideoFromCompilation = Presets.VideoFromCompilationRequest.INSTANCE;

        private Ivi() {
        }
    }
}
